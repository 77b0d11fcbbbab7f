package com.prirevik.rpg.game.buff;

/**
 * Its unit cannot be given shields.
 */
public class NotShieldableBuff extends SimpleDurationBuff {
}
