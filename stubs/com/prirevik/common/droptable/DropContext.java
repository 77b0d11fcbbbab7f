// Stand-in for the maker's library (com.prirevik.common): one roll of a drop table, as custom nodes
// see it: the game's context and the random the roll draws from.
package com.prirevik.common.droptable;

import java.util.Random;

public class DropContext<C extends DropTableContext> {
    private final C context;
    private final Random random;

    public DropContext(C context, Random random) {
        this.context = context;
        this.random = random;
    }

    public C getContext() {
        return context;
    }

    public Random getRandom() {
        return random;
    }
}
