package com.prirevik.rpg.game.data.war;

/**
 * The sets of war modifiers a guild war can be fought under.
 */
public enum WarModifierSetType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    NONE,
    AN_APPLE_A_DAY;
}
