// Stand-in for the maker's library (com.prirevik.common): what a drop-table behaviour decides.
package com.prirevik.common.droptable;

public final class Result {
    /** No decision: the roll goes on as it would without the behaviour. */
    public static final int CONTINUE = 0;
    /** The row's result stands. */
    public static final int ALLOW = 1;
    /** The row is left out (before its roll) or rolled again (after it). */
    public static final int DENY = 2;

    private Result() {
    }
}
