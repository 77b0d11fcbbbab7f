package com.prirevik.rpg.game.buff;

/**
 * A disable (stun, silence, ...); its effective level is set against the target's level.
 */
public interface IDisableBuff extends IDurationBuff {
    int getEffectiveLevel();
}
