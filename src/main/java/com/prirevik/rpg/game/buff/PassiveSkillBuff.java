package com.prirevik.rpg.game.buff;

/**
 * The base of buffs that a passive skill keeps on its unit for good.
 */
public class PassiveSkillBuff extends SimpleDurationBuff {
}
