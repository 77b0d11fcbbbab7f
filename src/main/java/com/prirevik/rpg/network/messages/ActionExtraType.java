package com.prirevik.rpg.network.messages;

/**
 * Keys of an Action's extra parameters. Sent as ordinals, so new constants go at the end; DEFAULT
 * at index 0 is the fallback for an unknown ordinal.
 */
public enum ActionExtraType {
    DEFAULT,
    CHAPTER,
    COST,
    COUNT,
    ENTRY_POINT,
    FORCE,
    ID,
    INDEX,
    LEVEL,
    PRODUCT_ID,
    REASON,
    SKILL,
    SLOT,
    TEXT,
    TIME,
    TYPE;

    /**
     * A shared array: callers index it and must not write to it.
     */
    private static final ActionExtraType[] VALUES = values();

    /** One copy of values(), so decoding does not clone the array each time. */
    public static ActionExtraType[] valuesCached() {
        return VALUES;
    }
}
