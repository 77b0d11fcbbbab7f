package com.prirevik.rpg.game.data.content;

/**
 * The content updates, oldest first; a feature or item tied to an update is live once the active
 * update is at or after it.
 */
public enum ContentUpdate {
    UNKNOWN,
    R0_3,
    R1,
    R1_0,
    R2_1,
    R2_20;

    /** True when this update is the given one or comes after it. */
    public boolean isAtLeast(ContentUpdate other) {
        return ordinal() >= other.ordinal();
    }
}
