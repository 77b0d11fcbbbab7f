package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be targeted while it lasts (for good by default).
 */
public class UntargetableBuff extends SimpleDurationBuff implements IUntargetable {
}
