/*
 * Passive that adds three extra effects tied to the hero's other skills. Skill 1 hits can break
 * shields for bonus damage, skill 2 hits drain energy instead of giving it, and skill 3 hits lower
 * the target's attack damage in capped stacks. Skills 2 and 3 call into this class, adding a buff
 * either once to the caster or to each unit hit. The buffs keep a reference to this skill and read
 * its X, Y, Z and W values when they act.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState1;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState2;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.ShieldBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class SpikeyDragonSkill5 extends PassiveCombatSkill {

    // attach buffs for skills 1-3
    public void addForSkill1(){
        // Installs the shield breaker on the caster itself, so it sees each damage the caster
        // deals.
        SpikeyDragonSkillShieldBreaker sdsb = new SpikeyDragonSkillShieldBreaker();
        sdsb.connectSourceSkill(this);

        this.unit.addBuff(sdsb, this.unit);
    }

    public void addForSkill2(){
        SpikeyDragonEnergyStealer energyBuff = new SpikeyDragonEnergyStealer();
        energyBuff.connectSourceSkill(this);

        this.unit.addBuff(energyBuff, this.unit);
    }


    /**
     * Each call adds one stack worth Z; when the target already has a reducer, the stacking rule
     * below merges the counts.
     */
    public void addForSkill3(Entity target){
        // Adds one stack of attack damage reduction to the target
        SpikeyDragonAttackReducer buff = new SpikeyDragonAttackReducer();
        ObjectMap<StatType, Object> map = TempVars.obtainObjectMap();
        map.put(StatType.ATTACK_DAMAGE, getZ());
        buff.initStatModification(map);
        buff.initDuration(-1);
        // The skill must be connected before addBuff, since stacking reads the new buff's skill
        // for the W cap and the Z value.
        buff.connectSourceSkill(this);
        target.addBuff(buff, this.unit);
    }

    static class SpikeyDragonAttackReducer extends StatSubtractionBuff implements IBuff, ISkillAwareBuff {
        private CombatSkill skill;
        private int stackCount = 1;

        private SpikeyDragonAttackReducer(){

        }

        @Override
        public String getBuffName() {
            return "SpikeyDragonAttackReducer";
        }

        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff) {
            // Called on the reducer already on the target with the incoming one: the old count is
            // added into the new buff, which is then kept under MAX_TIME_KEEP_NEW.
            if (newBuff instanceof SpikeyDragonAttackReducer) {
                ((SpikeyDragonAttackReducer)newBuff).addStacks(stackCount);
                return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_NEW;
            }
            return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
        }

        private void addStacks(int addedCount){
            // W is truncated to an int and caps the stack count.
            final int maxStacks = (int)this.skill.getW();

            // Example with W = 3 and Z = 10: a fresh reducer has 1 stack, and merging 2 old stacks
            // gives 3, subtracting 30 attack damage; a further hit gives 1 + 3 = 4, clamped back
            // to 3, still 30.
            if (this.stackCount <= maxStacks) {
                this.stackCount += addedCount;
                this.stackCount =  Math.min(this.stackCount, maxStacks);

                getStatSubtractions().put(StatType.ATTACK_DAMAGE, this.stackCount * this.skill.getZ());
            }
        }

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        @Override
        public void copyTo(IBuff buff) {
            super.copyTo(buff);
            ((SpikeyDragonAttackReducer)buff).skill = this.skill;
            ((SpikeyDragonAttackReducer)buff).stackCount = this.stackCount;
            // The copy gets its own pooled map filled with the current subtractions instead of
            // this buff's map instance.
            ObjectMap<StatType, Object> map = TempVars.obtainObjectMap();
            map.putAll(getStatSubtractions());
            ((SpikeyDragonAttackReducer)buff).initStatModification(map);
        }

    }

    public static class SpikeyDragonSkillShieldBreaker implements IBuff, IModifyDamageDealtState1, ISkillAwareBuff {
        private CombatSkill skill;

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        @Override
        public String getBuffName() {
            return "SpikeyDragonSkillShieldBreaker";
        }

        @Override
        public float modifyDamage(Entity source, Entity target, float damage, DamageSource sourceType, CombatSkill skill) {
            // Assumes the damaged entity is a Unit. The field skill is skill 5, which sets the
            // level gate; the parameter skill is the one dealing the damage.
            Unit targetUnit = (Unit)target;
            float targetLvl = targetUnit.getData().getLevel();
            float effectiveLvl = this.skill.getEffectiveLevel();

            if (skill instanceof SpikeyDragonSkill1) {
                // Shields only break on targets whose level does not exceed skill 5's effective
                // level, so level 48 qualifies against 50 but 51 does not.
                if (targetLvl <= effectiveLvl)  {
                    //shield breaker is only triggered if the shields are successfully popped
                    if (popShields(source, target)) {
                        // If successfully broken then deal skill 5's X damage
                        CombatSkill skill5 = ((Unit) source).getCombatSkill(SkillType.SPIKEY_DRAGON_5);
                        if (skill5 != null) {
                            CombatHelper.doDamageToTarget(source,
                                    SkillDamageProvider.makeSkill(skill5, SkillDamageProvider.DamageFunction.X),
                                    target);
                        }
                    }
                }
            }

            // The triggering hit's damage passes on unchanged; the bonus is a separate damage
            // instance.
            return damage;
        }
    }

    public static class SpikeyDragonEnergyStealer implements IBuff, IModifyDamageDealtState2, ISkillAwareBuff {
        private CombatSkill skill;

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        @Override
        public String getBuffName() {
            return "SpikeyDragonEnergyStealer";
        }

        @Override
        public float modifyDamage(Entity source, Entity target, float damage, DamageSource sourceType, CombatSkill damageSkill) {
            // Only hits from skill 2 are affected, and the damage is returned unchanged either
            // way.
            if (damageSkill instanceof SpikeyDragonSkill2) {
                // The hit gives the target no energy
                sourceType.setCanGiveTargetEnergy(false);
                // Drain energy from the target instead
                CombatHelper.doEnergyChange(source, target, -this.skill.getY(), true);
            }

            return damage;
        }

    }

    /**
     * Destroys each health shield on the target in priority order and reports whether at least one
     * was found; with none it returns false and spawns no particles.
     */
    private static boolean popShields(Entity attacker, Entity target) {
        boolean broken = false;

        // destroy every health shield on the target
        Array shields = target.getBuffs(HealthShieldBuff.class);
        shields.sort(HealthShieldBuff.PRIORITY_SORTER);

        for (Object buff : shields) {
            ShieldBuff shield = (ShieldBuff) buff;
            if (shield != null) {
                shield.destroyShield(false);
                broken = true;
            }
        }

        // The list is handed back to TempVars once the shields are destroyed.
        TempVars.free(shields);

        if (broken) {
            Bone bone = AnimationHelper.getBone(target, "hit_location_bone"); //spawn particles on the hit bone
            // Targets without the hit bone get the blast at their position instead.
            if(bone == null){
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target.getPosition(), ParticleType.HeroSpikeyDragon_Skill5DayquillBlast, false));
            } else {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target, bone, ParticleType.HeroSpikeyDragon_Skill5DayquillBlast, false));
            }
        }

        return broken;
    }
}
