package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Plant Soul's ally buff: healing each ally receives is raised by the skill's X percent.
 */
public class PlantSoulCrossPolinationBuff extends PassiveSkillBuff implements IOnHealedBuff {
    @Override
    public float onHeal(Entity source, Entity target, DamageSource healSource, float amount) {
        // Without a source skill the heal passes through unchanged.
        if (this.sourceSkill == null) {
            return amount;
        }
        // With X = 50, a 200 heal becomes 300.
        return amount * (1.0f + this.sourceSkill.getX() / 100.0f);
    }
}
