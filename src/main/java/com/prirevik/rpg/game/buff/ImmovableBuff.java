package com.prirevik.rpg.game.buff;

/**
 * Its unit cannot be moved (by knockbacks or pulls).
 */
public class ImmovableBuff extends SimpleDurationBuff implements IImmovable {
}
