/*
 * Lists build sources and caches values() so lookups by ordinal reuse one array.
 */
package com.prirevik.rpg.network.messages;

public enum BuildSource {
    DEFAULT,
    GOOGLE,
    AMAZON,
    IOS,
    OTHER;

    private static BuildSource[] values = values();
    public static BuildSource[] valuesCached() {
        return values;
    }
}
