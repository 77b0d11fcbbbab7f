// Stand-in for the maker's library (com.prirevik.common): a behaviour's arguments on one table row,
// and the roll it runs in.
package com.prirevik.common.droptable;

import java.util.Random;

public class Params {
    private final String[] args;
    private final int limit;
    private final Random random;

    public Params(String[] args, int limit, Random random) {
        this.args = args;
        this.limit = limit;
        this.random = random;
    }

    public String[] getArgs() {
        return args;
    }

    /** How often the row may be rolled again when the behaviour denies its result. */
    public int getLimit() {
        return limit;
    }

    /** The random of the roll, for formulas that draw numbers (see org.b.a.g#a(Random)). */
    public Random getExpression() {
        return random;
    }
}
