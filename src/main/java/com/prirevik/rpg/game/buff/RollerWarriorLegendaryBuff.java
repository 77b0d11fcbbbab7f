package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Roller Warrior's legendary buff: besides its crit damage bonus (the skill's X), its crits deal the skill's Y more damage.
 */
public class RollerWarriorLegendaryBuff extends PassiveSkillBuff implements ISourceCritBuff {
    @Override
    public float onCrit(Entity source, Entity target, DamageSource damageSource, float damage) {
        if (this.sourceSkill == null) {
            return damage;
        }
        // Adds a flat Y, not a percentage: with Y = 50, a 200 crit deals 250.
        return damage + this.sourceSkill.getY();
    }
}
