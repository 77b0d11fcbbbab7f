package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Blinds its unit: its basic attacks miss (deal no damage) while it lasts.
 */
public class BlindBuff extends SimpleDurationBuff implements IDebuff, IModifyDamageDealtState1 {
    @Override
    public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill) {
        // Only basic attacks are cut to 0; skill damage from a blinded unit lands in full.
        return damageSource.isBasicAttack() ? 0.0f : damage;
    }
}
