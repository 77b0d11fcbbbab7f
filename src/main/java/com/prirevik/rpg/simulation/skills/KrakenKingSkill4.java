/*
 * Passive skill that keeps a debuff on whichever enemy is closest to its unit. On each passive
 * update it looks up the closest enemy. If the current target is missing, dead or no longer
 * carries the debuff, the skill simply retargets. If a different enemy has become closest, it
 * first strips the debuff from the old target. The nested debuff holds X and Y under
 * IMPROVE_HEALING and LIFE_STEAL_RATING through initStatReduction, and Z and W under ARMOR and
 * MAGIC_RESISTANCE through initStatModification. It expires itself once the source hero's HP
 * reaches zero.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IPirateShieldBuff;
import com.prirevik.rpg.game.buff.IStatReductionBuff;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class KrakenKingSkill4 extends PassiveCombatSkill {
    
    private void addBuff() {
        ObjectMap<StatType, Float> statAdditions = new ObjectMap<>();
        ObjectMap<StatType, Float> statSubtractions = new ObjectMap<>();
        statAdditions.put(StatType.IMPROVE_HEALING, getX());
        statAdditions.put(StatType.LIFE_STEAL_RATING, getY());
        statSubtractions.put(StatType.ARMOR, getZ());
        statSubtractions.put(StatType.MAGIC_RESISTANCE, getW());
        KrakenKingHealDebuff buff = new KrakenKingHealDebuff();
        // Duration -1. The buff is removed when the skill retargets, and its own update expires it
        // once the source hero dies.
        buff.initDuration(-1);
        // Must be set before the buff's update runs, since update reads sourceSkill's hero.
        buff.connectSourceSkill(this);
        buff.initStatReduction(statAdditions);
        buff.initStatModification(statSubtractions);
        this.target.addBuff(buff, this.unit);
    }
    
    
    @Override
    protected void onPassiveUpdate(long timePassed) {
        super.onPassiveUpdate(timePassed);
        Unit closest = AIHelper.getClosestEnemy(this.unit);
        // Example: the target is at 0 HP and enemy B is closest, so the first branch moves to B
        // and adds a fresh debuff without removing anything. With no enemies at all, closest is
        // null, neither branch runs, and the old target is kept.
        if ((this.target == null || this.target.getHP() <= 0 || !this.target.hasBuff(KrakenKingHealDebuff.class))
                && closest != null) {
            this.target = closest;
            this.addBuff();
        } else if (this.target != null && closest != null && this.target.getID() != closest.getID()) {
            this.target.removeBuffs(KrakenKingHealDebuff.class);
            this.target = closest;
            this.addBuff();
        }
    }
    
    public static class KrakenKingHealDebuff extends StatSubtractionBuff implements IPirateShieldBuff, IStatReductionBuff, IUpdateAwareBuff, IVoidableBuff {
        
        /**
         * Map returned by getStatReductions; copyTo shares it by reference rather than duplicating
         * it.
         */
        private ObjectMap<StatType, Float> statReduction;
        
        
        @Override
        public String getBuffName() {
            return "KrakenKingHealDebuff";
        }
        
        
        @Override
        protected StackingEffect getStackingEffect(IBuff other) {
            if (other instanceof KrakenKingHealDebuff) {
                // A second instance of this debuff meeting an existing one is handled with
                // MAX_TIME_KEEP_OLD, while any other buff simply coexists with it.
                return StackingEffect.MAX_TIME_KEEP_OLD;
            }
            return StackingEffect.KEEP_BOTH;
        }
        
        
        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_kraken_head"));
        }
        
        
        @Override
        public void update(Entity buffable, long timePassed) {
            // Ends the debuff once the hero owning the source skill is dead.
            if (this.sourceSkill.getHero().getHP() <= 0) {
                this.forceExpire();
            }
            super.update(buffable, timePassed);
        }
        
        
        @Override
        public void copyTo(IBuff copyFrom) {
            // The parameter named copyFrom is the destination here: it receives this buff's
            // reduction map, and it must be a KrakenKingHealDebuff for the cast to succeed.
            super.copyTo(copyFrom);
            ((KrakenKingHealDebuff) copyFrom).statReduction = this.statReduction;
        }
        
        
        @Override
        public ObjectMap<StatType, Float> getStatReductions() {
            return this.statReduction;
        }
        
        
        /**
         * Returns this buff typed as SimpleDurationBuff, so calls chained after it see only that
         * type.
         */
        public SimpleDurationBuff initStatReduction(ObjectMap<StatType, Float> stats) {
            this.statReduction = stats;
            return this;
        }
        
    }
    
}
