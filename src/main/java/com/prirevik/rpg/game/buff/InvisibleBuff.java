package com.prirevik.rpg.game.buff;

/**
 * Its unit is invisible and cannot be targeted while it lasts; reviving clears it.
 */
public class InvisibleBuff extends SimpleDurationBuff implements IUntargetable {
}
