package com.prirevik.rpg.game.buff;

/**
 * Lasts a time. The duration scale (from tenacity and longer disables) stretches or shortens it.
 */
public interface IDurationBuff extends IBuff {
    long getTimeLeft();

    /**
     * A factor on the duration: 1 leaves it as is, 0.5 halves it.
     */
    float getDurationScale();

    void setDurationScale(float scale);
}
