package com.prirevik.rpg.game.buff;

/**
 * Its unit is being drawn into the Lying Lantern: it cannot act or be targeted.
 */
public class NpcLyingLanternEntranceDebuff extends SimpleDurationBuff implements IDebuff, IDisableBuff, IStunBuff, IUntargetable {
}
