package com.prirevik.rpg.game.buff;

/**
 * Charms its unit: while it lasts, the targeting takes its own side for its enemies.
 */
public class CharmedBuff extends SimpleDurationBuff implements ICharmed, IDebuff, IDisableBuff {
}
