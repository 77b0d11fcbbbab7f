/*
 * On initialization, an endless interval buff is attached to the unit, ticking at the skill's
 * effect duration. Each tick adds X to a running attack-damage total and applies a fresh
 * unclearable stat buff carrying the whole total. That buff replaces the previous one, so the
 * boost keeps growing for as long as the unit lives.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.buff.UnclearableStatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * Passive that periodically raises the unit's attack damage; the buffs are removed on death.
 */
public class NpcAnubisDragonSkill2 extends PassiveCombatSkill {

    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        NpcAnubisDragonSkill2IntervalBuff anubisBuff = new NpcAnubisDragonSkill2IntervalBuff(getX());
        anubisBuff.initDuration(-1);
        // The effect duration is cast to int, so any fractional part is dropped.
        anubisBuff.initTickInterval((int) getEffectDuration());
        unit.addBuff(anubisBuff, unit);
        
    }
    
    static class NpcAnubisDragonSkill2DamageUpBuff extends UnclearableStatAdditionBuff {
        /**
         * Private, so only code in the enclosing skill, namely the interval buff's tick, creates
         * these.
         */
        private NpcAnubisDragonSkill2DamageUpBuff() {
        }

        @Override
        public String getBuffName() {
            return "NpcAnubisDragonSkill2DamageUpBuff";
        }

        @Override
        public SimpleDurationBuff.StackingEffect getStackingEffect(IBuff currBuff) {
            // The newest buff carries the accumulated boost, so it replaces the old one
            if (currBuff instanceof NpcAnubisDragonSkill2DamageUpBuff) {
                return StackingEffect.KEEP_NEW;
            }
            return super.getStackingEffect(currBuff);
        }
    }
    
    public static class NpcAnubisDragonSkill2IntervalBuff extends SimpleIntervalBuff implements IUnclearableBuff {

        /**
         * Running total, starting at 0 for ATTACK_DAMAGE; with X of 5 it reads 5, 10, then 15
         * after three ticks.
         */
        private final ObjectMap<StatType, Float> buffBoosts = new ObjectMap<>();

        private final float attackDamageBoostPerTick;

        public NpcAnubisDragonSkill2IntervalBuff(float attackDamageBoostPerTick) {
            buffBoosts.put(StatType.ATTACK_DAMAGE, 0f);
            
            this.attackDamageBoostPerTick = attackDamageBoostPerTick;
        }
        
        @Override
        protected void doTick(Entity unit) {
            buffBoosts.put(StatType.ATTACK_DAMAGE, buffBoosts.get(StatType.ATTACK_DAMAGE) + attackDamageBoostPerTick);

            // Each new buff gets the full total, not just the increment, because the stacking rule
            // keeps only the newest.
            NpcAnubisDragonSkill2DamageUpBuff nAD2DUB = new NpcAnubisDragonSkill2DamageUpBuff();
            nAD2DUB.initStatModification(buffBoosts);
            nAD2DUB.initDuration(-1);
            
            unit.addBuff(nAD2DUB, unit);
        }

        @Override
        public SimpleDurationBuff.StackingEffect getStackingEffect(IBuff currBuff) {
            // A re-added interval buff replaces the old one, and the new instance starts its own
            // total from 0.
            if (currBuff instanceof NpcAnubisDragonSkill2IntervalBuff) {
                return StackingEffect.KEEP_NEW;
            }
            return super.getStackingEffect(currBuff);
        }
        
    }

    @Override
    public void onDeath() {
        // Both buff types are unclearable, so they are removed explicitly here.
        unit.removeBuffs(NpcAnubisDragonSkill2IntervalBuff.class);
        unit.removeBuffs(NpcAnubisDragonSkill2DamageUpBuff.class);
        super.onDeath();
    }
    
}
