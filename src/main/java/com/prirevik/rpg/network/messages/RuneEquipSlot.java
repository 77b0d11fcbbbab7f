/*
 * Names the rune equipment slots, with a cached values array used for ordinal lookup.
 */
package com.prirevik.rpg.network.messages;

public enum RuneEquipSlot {
    DEFAULT,
    KEYSTONE,
    MAJOR_1,
    MAJOR_2,
    MINOR_1,
    MINOR_2,
    MINOR_3;

    private static RuneEquipSlot[] values = values();

    public static RuneEquipSlot[] valuesCached() {
        return values;
    }
}
