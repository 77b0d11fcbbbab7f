package com.prirevik.rpg;

/** Where every part reaches the running game: the one RPGMain, set when it is made. */
public final class RPG {
    /**
     * Set by RPGMain's constructor and again in create(); null before either has run.
     */
    public static RPGMain app;

    private RPG() {
    }
}
