package com.prirevik.rpg.game.data.content;

/**
 * Which content updates are live.
 */
public class ContentHelper {

    public static Object getStats() {
        return null;
    }

    public static Object get() {
        return null;
    }
}
