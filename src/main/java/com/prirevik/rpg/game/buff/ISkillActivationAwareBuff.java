package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Told when its entity activates a skill.
 */
public interface ISkillActivationAwareBuff extends IBuff {
    /**
     * Called with the activating entity and the skill it is activating.
     */
    boolean onSkillActivation(Entity entity, CombatSkill skill);
}
