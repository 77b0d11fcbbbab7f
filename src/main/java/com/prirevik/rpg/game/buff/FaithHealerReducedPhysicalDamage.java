package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The Faith Healer's passive: physical damage its unit takes is lowered by the skill's X percent.
 */
public class FaithHealerReducedPhysicalDamage extends PassiveSkillBuff implements IModifyTakenDamageStage2 {
    @Override
    public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill) {
        if (this.sourceSkill == null || damageSource.getSourceType() != DamageSource.DamageSourceType.PHYSICAL) {
            return damage;
        }
        // E.g. X of 35 leaves 65% of the physical damage; X of 100 or more gives 0.
        return damage * Math.max(0.0f, 1.0f - this.sourceSkill.getX() / 100.0f);
    }
}
