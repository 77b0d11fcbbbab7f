// Stand-in for the maker's library (com.prirevik.common): the values a drop-table variable takes.
package com.prirevik.common.droptable;

public enum VariableType {
    /** Any text. */
    ANY,
    /** Whole numbers. */
    INTEGER,
    /** "true" or "false". */
    BOOLEAN
}
