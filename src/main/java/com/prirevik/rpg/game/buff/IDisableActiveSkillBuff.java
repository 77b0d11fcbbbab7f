package com.prirevik.rpg.game.buff;

/**
 * Its unit cannot use its active skill.
 */
public interface IDisableActiveSkillBuff extends IBuff {

}
