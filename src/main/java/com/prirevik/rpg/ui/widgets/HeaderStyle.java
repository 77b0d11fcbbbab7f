/*
 * Two header size variants, SMALL and NORMAL.
 */
package com.prirevik.rpg.ui.widgets;

public enum HeaderStyle {
    SMALL,
    NORMAL;
}
