package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The Bone Dragon's negation aura: besides its magic resistance (the skill's X), magic damage its unit takes is lowered by the skill's Y percent.
 */
public class BoneDragonNegationAuraBuff extends PassiveSkillBuff implements IModifyTakenDamageStage2 {
    @Override
    public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill) {
        if (this.sourceSkill == null || damageSource.getSourceType() != DamageSource.DamageSourceType.MAGIC) {
            return damage;
        }
        // E.g. Y of 30 leaves 70% of the magic damage; Y of 100 or more gives 0, never negative
        // damage.
        return damage * Math.max(0.0f, 1.0f - this.sourceSkill.getY() / 100.0f);
    }
}
