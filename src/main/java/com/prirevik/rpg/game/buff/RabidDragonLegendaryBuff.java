package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Rabid Dragon's legendary buff: its crits deal the skill's X percent more damage.
 */
public class RabidDragonLegendaryBuff extends PassiveSkillBuff implements ISourceCritBuff {
    @Override
    public float onCrit(Entity source, Entity target, DamageSource damageSource, float damage) {
        if (this.sourceSkill == null) {
            return damage;
        }
        // With X = 50, a 200 crit deals 300.
        return damage * (1.0f + this.sourceSkill.getX() / 100.0f);
    }
}
