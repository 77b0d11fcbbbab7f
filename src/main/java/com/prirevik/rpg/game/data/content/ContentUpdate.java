package com.prirevik.rpg.game.data.content;

/**
 * The content updates, oldest first; a feature or item tied to an update is live once the active
 * update is at or after it.
 */
public enum ContentUpdate {
    /**
     * Declaration order is release order, and ContentStats defaults to the last constant, so a new
     * update belongs at the end.
     */
    UNKNOWN,
    R0_3,
    R1,
    R1_0,
    R2_1,
    R2_20;
}
