/*
 * Lists five client platforms; valuesCached returns one array built at class load instead of a
 * fresh values() copy.
 */
package com.prirevik.rpg.network.messages;

public enum Platform {
    DEFAULT,
    ANDROID,
    IPHONE,
    IPAD,
    WEB;

    private static Platform[] values = values();

    public static Platform[] valuesCached() {
        return values;
    }
}
