package com.prirevik.rpg.game.buff;

/**
 * Its unit is trapped by the Dungeon Man: it cannot act or move.
 */
public class DungeonManTrappedBuff extends SimpleStunBuff implements IImmovable {
}
