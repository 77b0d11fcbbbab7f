package com.prirevik.rpg.game.buff;

/**
 * The Genie is coming back to life: it cannot be targeted meanwhile.
 */
public class GenieRevivingBuff extends SimpleDurationBuff implements IUntargetable, IInvincible, IUnclearableBuff {
}
