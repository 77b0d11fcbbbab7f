/*
 * Event constants; valuesCached returns one shared array instead of a fresh values() copy.
 */
package com.prirevik.rpg.network.messages;

public enum PPEEvent {
    DEFAULT,
    TL5,
    TL7,
    TL10,
    DEFEAT_1_1,
    TL15;

    private static PPEEvent[] values = values();

    public static PPEEvent[] valuesCached() {
        return values;
    }
}
