package com.prirevik.rpg.game.buff;

/**
 * Freezes everything else on its entity (other buffs, actions, skill cooldowns) while a skill is
 * cast; it lasts its duration.
 */
public class CastingFreeze extends SimpleDurationBuff implements IUnclearableBuff {
}
