package com.prirevik.rpg.game.buff;

/**
 * The Rabid Dragon titan's ally buff: it adds its share (the skill's X, in percent) of the crit
 * chance each ally still misses.
 */
public class RabidDragonTitanBuff extends SimpleDurationBuff {
    /** The share of the missing crit chance added, from 0 to 1. */
    public float getCritPercent() {
        // X is a percentage, so X = 40 gives 0.4; it gives 0 without a source skill.
        return this.sourceSkill != null ? this.sourceSkill.getX() / 100.0f : 0.0f;
    }
}
