/*
 * Passive skill that, on activation, buffs low-energy tagged allies and spreads an energy debuff
 * whose size grows with the tagged-ally count. skill() gathers three target lists and computes
 * alliesCount as the tagged allies less one per enemy Stowaway holding STOWAWAY_3. It then gives
 * each tagged ally at or below Z energy an attack speed addition of W. Every enemy, and every unit
 * in the plain ally list on the caster's team, goes through checkStats, which scales X and Y by
 * that count and clamps them before adding the debuff. The onActivate flag lets the first
 * activation through without asking the superclass.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.IStealable;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class CosmicElfSkill6 extends PassiveCombatSkill {

    /**
     * Set on first activation and not cleared in this class; while it is false, canActivate
     * returns true.
     */
    public boolean onActivate = false;
    /**
     * Kept from the last skill() run; it can be negative, and checkStats clamps that to zero.
     */
    private int alliesCount = 0;

    // Applies the energy debuff, clamped so the unit's stats do not drop past their limits
    private void checkStats(Unit affected, float reductionPerAlly, float gainPerAlly, int count) {
        float zero = 0.0F;
        count = Math.max(count, 0);
        reductionPerAlly *= (float)count;
        gainPerAlly *= (float)count;
        if (affected != null && !(affected.getHP() <= 0.0F)) {
            float currentReduction = affected.getStat(StatType.ENERGY_CONSUMPTION_REDUCTION);
            float currentGain = affected.getStat(StatType.ENERGY_GAIN);
            // Reduction is capped at the current value so the stat ends at zero, not below:
            // current 0.3 with X 0.1 and four allies asks for 0.4, so 0.3 is used.
            if (currentReduction - reductionPerAlly <= 0.0F) {
                reductionPerAlly = currentReduction;
            }

            // Energy gain already at or below -1 gets no further cut; otherwise the cut is trimmed
            // to currentGain + 1. Current 0.2 with Y 0.5 and three allies asks for 1.5, 0.2 - 1.5
            // = -1.3, so 1.5 - 0.3 = 1.2 is used, landing exactly at -1.
            if (currentGain <= -1.0F) {
                gainPerAlly = zero;
            } else if (currentGain - gainPerAlly <= -1.0F) {
                gainPerAlly -= Math.abs(currentGain - gainPerAlly) - 1.0F;
            }

            affected.addBuff(new CosmicElfSkill6.CosmicElfSkill6Debuff(reductionPerAlly, gainPerAlly, affected), this.unit);
            // Cached stats are recomputed right after the buff is added, before the next unit is
            // processed.
            affected.updateCachedStats();
        }
    }

    private int getAlliesCount(Array<Unit> allies, Array<Unit> enemies) {
        int count = 0;
        // An empty list yields 0, then each matching enemy Stowaway subtracts one: 3 tagged allies
        // and 1 such Stowaway give 2, while 0 allies and 1 Stowaway give -1.
        if (!allies.isEmpty()) {
            count = allies.size;
        }

        Iterator iterator = enemies.iterator();

        while(iterator.hasNext()) {
            Unit enemy = (Unit)iterator.next();
            if (enemy != null && enemy.getData().getType() == UnitType.STOWAWAY && enemy.getCombatSkill(SkillType.STOWAWAY_3) != null) {
                --count;
            }
        }

        return count;
    }

    private void skill() {
        // Only allies matching this skill's target tag count toward the debuff size and can
        // receive the speed buff.
        Array<Unit> taggedAllies = TargetingHelper.getAllyTargets(this.unit, HeroTagTargetTest.create(SkillStats.getTargetTag(this.getSkillType())));
        Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(this.unit);
        Array<Unit> allies = TargetingHelper.getAllyTargets(this.unit);
        this.alliesCount = this.getAlliesCount(taggedAllies, enemies);

        for(Iterator allyIterator = taggedAllies.iterator(); allyIterator.hasNext();) {
            Entity ally = (Entity)allyIterator.next();
            // An ally with energy exactly equal to Z still qualifies; only energy strictly above Z
            // is skipped.
            if (!(ally.getEnergy() > this.getZ())) {
                ally.addBuff(new CosmicElfSkill6.CosmicElfSkill6Buff(this.getW(), ally), this.unit);
            }
        }

        // Each list goes back to the TempVars pool after its last use; alliesCount was already
        // taken from taggedAllies.
        TempVars.free(taggedAllies);
        Iterator iterator = enemies.iterator();

        while(iterator.hasNext()) {
            Unit enemy = (Unit)iterator.next();
            this.checkStats(enemy, this.getX(), this.getY(), this.alliesCount);
        }

        TempVars.free(enemies);
        iterator = allies.iterator();

        while(iterator.hasNext()) {
            Unit ally = (Unit)iterator.next();
            // The plain ally list is filtered to the caster's team before checkStats.
            if (ally.getTeam() == this.unit.getTeam()) {
                this.checkStats(ally, this.getX(), this.getY(), this.alliesCount);
            }
        }

        TempVars.free(allies);
    }

    public boolean canActivate() {
        return !this.onActivate ? true : super.canActivate();
    }

    protected boolean onActivate() {
        this.onActivate = true;
        // skill() runs before super.onActivate(), so the buffs and debuffs land whatever the
        // superclass returns.
        this.skill();
        return super.onActivate();
    }

    public static class CosmicElfSkill6Buff implements IStatAdditionBuff, IStealable {

        private ObjectMap<StatType, Float> buffBoosts = new ObjectMap();

        /**
         * The particle is dispatched while the buff is being built, before addBuff receives it.
         */
        public CosmicElfSkill6Buff(float attackSpeed, Entity entity) {
            this.buffBoosts.put(StatType.ATTACK_SPEED_MODIFIER, Float.valueOf(attackSpeed));
            EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(entity, ParticleType.HeroVulcanElf_Skill6_RingHit));
        }

        public String getBuffName() {
            return "CosmicElfSkill6Buff";
        }

        public int getEffectiveLevel() {
            return 0;
        }

        public ObjectMap<StatType, Float> getStatAdditions() {
            return this.buffBoosts;
        }
    }

    public static class CosmicElfSkill6Debuff implements IStatAdditionBuff {

        private ObjectMap<StatType, Float> buffBoosts = new ObjectMap();

        /**
         * Both amounts are stored negated, so the positive values from checkStats lower the stats;
         * construction also dispatches two particle events on the entity.
         */
        public CosmicElfSkill6Debuff(float consumptionReduction, float energyGain, Entity entity) {
            this.buffBoosts.put(StatType.ENERGY_CONSUMPTION_REDUCTION, Float.valueOf(-consumptionReduction));
            this.buffBoosts.put(StatType.ENERGY_GAIN, Float.valueOf(-energyGain));
            EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(entity, ParticleType.HeroVulcanElf_Skill6_wave));
            EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(entity, ParticleType.HeroVulcanElf_Skill6_SoulEnergy));
        }

        public String getBuffName() {
            return "CosmicElfSkill6Debuff";
        }

        public ObjectMap<StatType, Float> getStatAdditions() {
            return this.buffBoosts;
        }
    }
}
