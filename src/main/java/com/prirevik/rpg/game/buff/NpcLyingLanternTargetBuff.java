package com.prirevik.rpg.game.buff;

/**
 * Marks the unit the Lying Lantern is after.
 */
public class NpcLyingLanternTargetBuff extends SimpleDurationBuff implements IDebuff {
}
