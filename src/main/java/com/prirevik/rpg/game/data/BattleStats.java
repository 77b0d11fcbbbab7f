/*
 * Holds per-unit totals for one battle, split into attacker and defender sides. It tracks damage
 * dealt overall, by primary source type and by sub type, along with healing, damage taken by type,
 * lifesteal and knockback. The two overall damage maps are created where they are declared and the
 * rest in the constructor, so no field is null after construction. There are no methods: callers
 * write and read the public maps directly.
 */
package com.prirevik.rpg.game.data;

import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.simulation.DamageSource;

public class BattleStats {
    
    public ObjectFloatMap<UnitData> attackerUnitDamage = new ObjectFloatMap<>();
    public ObjectFloatMap<UnitData> defenderUnitDamage = new ObjectFloatMap<>();
    /**
     * The outer map is keyed by unit and the inner map by damage type. Only the outer maps are
     * created here, so writers must add each unit's inner map before adding to it.
     */
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSourceType>> attackerPrimaryDamage;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSourceType>> defenderPrimaryDamage;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSubType>> attackerSubTypeDamage;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSubType>> defenderSubTypeDamage;
    public ObjectFloatMap<UnitData> attackerHealing;
    public ObjectFloatMap<UnitData> defenderHealing;
    
    
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSourceType>> attackerPrimaryDamageTaken;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSourceType>> defenderPrimaryDamageTaken;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSubType>> attackerSubDamageTaken;
    public ObjectMap<UnitData, ObjectFloatMap<DamageSource.DamageSubType>> defenderSubDamageTaken;
    
    // Lifesteal stats
    public ObjectFloatMap<UnitData> attackerLifeSteal;
    public ObjectFloatMap<UnitData> defenderLifeSteal;

    // Knockback stats
    public ObjectFloatMap<UnitData> attackerKnockback;
    public ObjectFloatMap<UnitData> defenderKnockback;
    
    
    /**
     * Creates every map not already set at its declaration, so each one starts empty rather than
     * null.
     */
    public BattleStats() {
        attackerSubTypeDamage = new ObjectMap<>();
        defenderSubTypeDamage = new ObjectMap<>();
        attackerHealing = new ObjectFloatMap<>();
        defenderHealing = new ObjectFloatMap<>();
        attackerPrimaryDamage = new ObjectMap<>();
        defenderPrimaryDamage = new ObjectMap<>();
        attackerPrimaryDamageTaken = new ObjectMap<>();
        defenderPrimaryDamageTaken = new ObjectMap<>();
        attackerSubDamageTaken = new ObjectMap<>();
        defenderSubDamageTaken = new ObjectMap<>();
        attackerLifeSteal = new ObjectFloatMap<>();
        defenderLifeSteal = new ObjectFloatMap<>();
        attackerKnockback = new ObjectFloatMap<>();
        defenderKnockback = new ObjectFloatMap<>();
    }
    
}
