package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Decides whether its entity may activate a skill.
 */
public interface ISkillActivationControlBuff extends IBuff {
    /**
     * Asked each time entity tries to activate skill, before the activation happens.
     */
    boolean onSkillActivate(Entity entity, CombatSkill skill);
}
