package com.prirevik.rpg.simulation;

import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Gives the damage source to apply for a hit, and the skill it comes from, if any.
 */
public interface IDamageProvider {
    /**
     * The returned source may be a reused instance (DOTDamageProvider's is), so use it before the
     * next call.
     */
    DamageSource getDamageSource();

    CombatSkill getSkillSource();
}
