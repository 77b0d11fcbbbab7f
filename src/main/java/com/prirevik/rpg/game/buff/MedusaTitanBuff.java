package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The Medusa titan's ally buff: damage each ally deals is raised by the skill's X percent.
 */
public class MedusaTitanBuff extends PassiveSkillBuff implements IModifyDamageDealtState2 {
    @Override
    public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill) {
        // Without a source skill there is no X, so the damage passes through unchanged.
        if (this.sourceSkill == null) {
            return damage;
        }
        // X is a percentage: with X = 20, 100 damage becomes 120.
        return damage * (1.0f + this.sourceSkill.getX() / 100.0f);
    }
}
