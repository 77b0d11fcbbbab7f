package com.prirevik.rpg.game.data;

import com.badlogic.gdx.utils.x;
import com.badlogic.gdx.utils.z;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Per-unit battle tallies, split by attacker and defender side; every collection is created up
 * front so none is null.
 */
public class BattleStats {
    
    public x<UnitData> attackerUnitDamage = new x<>();
    public x<UnitData> defenderUnitDamage = new x<>();
    /**
     * Damage dealt per unit, broken down by damage source type.
     */
    public z<UnitData, x<DamageSource.DamageSourceType>> attackerPrimaryDamage;
    public z<UnitData, x<DamageSource.DamageSourceType>> defenderPrimaryDamage;
    public z<UnitData, x<DamageSource.DamageSubType>> attackerSubTypeDamage;
    public z<UnitData, x<DamageSource.DamageSubType>> defenderSubTypeDamage;
    public x<UnitData> attackerHealing;
    public x<UnitData> defenderHealing;
    
    
    /**
     * Damage taken per unit, mirrored against the dealt-damage maps above.
     */
    public z<UnitData, x<DamageSource.DamageSourceType>> attackerPrimaryDamageTaken;
    public z<UnitData, x<DamageSource.DamageSourceType>> defenderPrimaryDamageTaken;
    public z<UnitData, x<DamageSource.DamageSubType>> attackerSubDamageTaken;
    public z<UnitData, x<DamageSource.DamageSubType>> defenderSubDamageTaken;
    
    // Lifesteal stats
    public x<UnitData> attackerLifeSteal;
    public x<UnitData> defenderLifeSteal;

    // Knockback stats
    public x<UnitData> attackerKnockback;
    public x<UnitData> defenderKnockback;
    
    
    /**
     * Initializes every remaining field so callers can add to any tally without a null check.
     */
    public BattleStats() {
        attackerSubTypeDamage = new z<>();
        defenderSubTypeDamage = new z<>();
        attackerHealing = new x<>();
        defenderHealing = new x<>();
        attackerPrimaryDamage = new z<>();
        defenderPrimaryDamage = new z<>();
        attackerPrimaryDamageTaken = new z<>();
        defenderPrimaryDamageTaken = new z<>();
        attackerSubDamageTaken = new z<>();
        defenderSubDamageTaken = new z<>();
        attackerLifeSteal = new x<>();
        defenderLifeSteal = new x<>();
        attackerKnockback = new x<>();
        defenderKnockback = new x<>();
    }
    
}
