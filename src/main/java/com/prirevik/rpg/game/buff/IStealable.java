package com.prirevik.rpg.game.buff;

/**
 * A buff that can be stolen.
 */
public interface IStealable extends IBuff {
    /**
     * SimpleDurationBuff truncates its float level here, so 2.9 becomes 2.
     */
    int getEffectiveLevel();
}
