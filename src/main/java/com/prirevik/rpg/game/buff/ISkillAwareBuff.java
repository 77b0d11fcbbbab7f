package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Keeps the skill that made it.
 */
public interface ISkillAwareBuff extends IBuff {
    /**
     * SimpleDurationBuff keeps this as sourceSkill, and subclasses read X and Y from it.
     */
    void connectSourceSkill(CombatSkill skill);
}
