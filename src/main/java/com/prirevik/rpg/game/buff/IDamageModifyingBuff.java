package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Changes an amount of damage; returns the new amount.
 */
public interface IDamageModifyingBuff extends IBuff {
    /**
     * Returning damage unchanged leaves it alone; returning 0 cancels it, as BlindBuff does for
     * basic attacks.
     */
    float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill);
}
