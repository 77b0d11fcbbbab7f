// Stand-in for the maker's library (com.prirevik.common): a column of a tab-separated table, as
// TableParser hands its cells out.
package com.prirevik.common;

public interface ColumnSpec<T> {
    /** The first cell of each row. */
    ColumnSpec<String> KEY_COLUMN = new ColumnSpec<String>() {
        @Override
        public String toString() {
            return "KEY_COLUMN";
        }
    };

    /** The second cell of each row. */
    ColumnSpec<String> VALUE_COLUMN = new ColumnSpec<String>() {
        @Override
        public String toString() {
            return "VALUE_COLUMN";
        }
    };
}
