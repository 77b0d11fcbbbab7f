/*
 * A passive skill that, after initialization, gives each of the unit's casting skills two on-hit
 * effects: a stacking armor-reduction debuff, and a legendary quest event tagged SHRED_ARMOR. The
 * debuff subtracts the source skill's X from armor per stack, up to Y stacks. When a new copy
 * lands on a unit that already carries one, the new buff absorbs the old stack count and is the
 * one kept. Each debuff holds a pooled subtraction map, taken in initSource or copyTo and returned
 * to the pool in onRemove.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.BaseOnHit;
import com.prirevik.rpg.simulation.BuffAddOnHit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

public class SavageCutieSkill3 extends PassiveCombatSkill {

    @Override
    public void onPostInitialize() {
        // A single debuff instance and a single quest trigger are built here and registered on
        // every casting skill.
        SavageCutieDebuff debuff = new SavageCutieDebuff();
        debuff.initSource(SavageCutieSkill3.this);
        debuff.initDuration(this.getEffectDuration());
        debuff.connectSourceSkill(SavageCutieSkill3.this);
        
        BuffAddOnHit applyBuff = new BuffAddOnHit(debuff);
        BaseOnHit triggerLegendary = new BaseOnHit() {
            @Override
            public void trigger(Entity source, Entity target, DamageSource damageSource) {
                EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(SavageCutieSkill3.this.unit, "SHRED_ARMOR"));
            }
        };
        
        // Only skills already in getCombatSkills when this runs receive the triggers, and skills
        // that are not casting skills are skipped.
        Array<CombatSkill> skills = this.unit.getCombatSkills();
        for (int i = 0; i < skills.size; i++) {
            CombatSkill skill = skills.get(i);
            if (skill instanceof CastingSkill) {
                ((CastingSkill)skill).addOnHit(applyBuff);
                ((CastingSkill)skill).addOnHit(triggerLegendary);
            }
        }
    }

    public static class SavageCutieDebuff extends StatSubtractionBuff implements IBuffIcon, IRemoveAwareBuff, IVoidableBuff {
        private SavageCutieSkill3 source;
        private int stackCount = 1;
        
        /**
         * Adds stacks and caps the total at getY(). For example, with Y=3 and X=10, a fresh debuff
         * at 1 stack landing on one with 2 stacks becomes 3 stacks and subtracts 30 armor. A
         * further hit gives min(4,3)=3, so it stays at 3 stacks.
         */
        private void addStacks(int stacks) {
            int maxStacks = (int)this.source.getY();
            if (this.stackCount <= maxStacks) {
                this.stackCount += stacks;
                this.stackCount = Math.min(this.stackCount, maxStacks);
                this.getStatSubtractions().put(StatType.ARMOR, this.source.getX() * this.stackCount);
            }
        }
        
        @Override
        public void copyTo(IBuff other) {
            super.copyTo(other);
            // The copy gets its own pooled map holding the same entries, so freeing one buff's map
            // in onRemove does not touch the other's.
            SavageCutieDebuff debuffCopy = ((SavageCutieDebuff)other);
            debuffCopy.source = this.source;
            debuffCopy.stackCount = this.stackCount;
            
            ObjectMap newSubtractions = TempVars.obtainObjectMap();
            newSubtractions.putAll(this.getStatSubtractions());
            debuffCopy.initStatModification(newSubtractions);
        }
        
        @Override
        public void getBuffIcons(Array<BuffIcon> icons) {
            icons.add(new BuffIcon("base/buffs/buff_armor"));
        }

        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff) {
            // The incoming buff takes on this buff's stacks before MAX_TIME_KEEP_NEW is returned,
            // so the new instance that is kept carries the combined count.
            if (newBuff instanceof SavageCutieDebuff) {
                ((SavageCutieDebuff)newBuff).addStacks(this.stackCount);
                return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_NEW;
            }
            
            return super.getStackingEffect(newBuff);
        }

        /**
         * Starts the debuff at one stack, with an ARMOR subtraction equal to source.getX(). It
         * must run before the debuff stacks, because addStacks reads source.
         */
        public SavageCutieDebuff initSource(SavageCutieSkill3 source) {
            this.source = source;
            
            ObjectMap subtractions = TempVars.obtainObjectMap();
            subtractions.put(StatType.ARMOR, source.getX());
            this.initStatModification(subtractions);
            return this;
        }

        @Override
        public void onRemove(Entity entity) {
            // Returns the pooled subtraction map from initSource or copyTo to the pool.
            TempVars.free(this.getStatSubtractions());
        }
    }
}
