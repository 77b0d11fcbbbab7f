package com.prirevik.rpg.game.data.war;

/**
 * How a war modifier's value changes a stat.
 */
public enum StatEffectType {
    /**
     * The only type, and the one every modifier starts with.
     */
    FLAT;
}
