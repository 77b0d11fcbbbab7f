package com.prirevik.rpg.game.buff;

/**
 * Its unit is held by the Rabid Dragon's first skill: it cannot act or move.
 */
public class RabidDragonSkill1Buff extends SimpleStunBuff implements IImmovable {
}
