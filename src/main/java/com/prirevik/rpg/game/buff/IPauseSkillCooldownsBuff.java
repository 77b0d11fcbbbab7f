package com.prirevik.rpg.game.buff;

/**
 * Pauses the skill cooldowns of its unit.
 */
public interface IPauseSkillCooldownsBuff extends IBuff {

}
