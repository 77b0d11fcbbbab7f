/*
 * Plays a three-part cast animation and, on cast, gives the caster a time blast buff that slows
 * enemies in front of it until it ends in a damage burst. The buff re-scans enemies in front every
 * 100 of its time units. Each enemy not yet debuffed gets a stat reduction debuff built from the
 * buff's modifier map and is added to debuffTargets. On every tick the attack speed and movement
 * speed entries in that map are recomputed from the time left. When the duration expires, the
 * tracked targets take undodgeable X damage and, if skill 5 is learned, lose energy. Removing the
 * buff strips the debuff from every tracked target.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class EternalEnchanterSkill1 extends CastingSkill {

    @Override
    protected void addActivationActions() {
        String start = getCastAnimation() + "_start";
        String loop = getCastAnimation() + "_loop";
        String end = getCastAnimation() + "_end";

        addAction(ActionPool.createAnimateAction(unit, start, 1, false));
        // The loop lasts the effect duration plus W, the same length the buff gets in onAdd, so
        // the loop covers the buff's whole life.
        addAction(ActionPool.createAnimateForDurationAction(unit, loop, getEffectDuration() + (long) getW()));
        addAction(ActionPool.createAnimateAction(unit, end, 1, false));
    }
    
    @Override
    public boolean canActivate() {
        // The skill cannot start while skill 3's time bubble buff is on the caster.
        if (super.canActivate() && !unit.hasBuff(EternalEnchanterSkill3.EternalEnchanterTimeBubbleBuff.class)) {
            return true;
        }
        
        return false;
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }
    
    @Override
    protected void onCancel() {
        // Cancelling removes the blast buff, so its onRemove takes the debuffs off all tracked
        // targets.
        unit.removeBuffs(EternalEnchanterTimeBlastBuff.class);
    }
    
    @Override
    protected void onCast() {
        // The buff is added only on the first trigger and only if none is active, so a caster
        // never holds two blasts at once.
        if (triggerCount != 0 || unit.hasBuff(EternalEnchanterTimeBlastBuff.class)) {
            return;
        }
        
        unit.addBuff(new EternalEnchanterTimeBlastBuff(this), unit);
    }

    @Override
    public void onDeath() {
        unit.removeBuffs(EternalEnchanterTimeBlastBuff.class);
    }

    @Override
    protected void onEvent(Event event) {
        // Particles are spawned only for casters that have skill 5; the event name picks the bolt
        // particle, anchored at the skill1_pos bone.
        CombatSkill skill5 = unit.getCombatSkill(SkillType.ETERNAL_ENCHANTER_5);
        if (skill5 == null) {
            return;
        }

        String eventStr = event.getData().getName();

        Bone bone = null;
        ParticleType particle = null;

        boolean facingLeft = AIHelper.getDirection(unit) == Direction.LEFT;

        if (eventStr.equalsIgnoreCase("vfx_skill1_end")) {
            bone = AnimationHelper.getBone(unit, "skill1_pos");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt02;
        }

        else if (eventStr.equalsIgnoreCase("vfx_skill1_loop")) {
            bone = AnimationHelper.getBone(unit, "skill1_pos");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt03;
        }

        else if (eventStr.equalsIgnoreCase("vfx_skill1_start")) {
            bone = AnimationHelper.getBone(unit, "skill1_pos");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt04;
        }

        // An unrecognised event name, or a missing bone, leaves nothing to spawn.
        if (bone != null && particle != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit, bone, particle, facingLeft, -1));
        }
    }
    
    /**
     * An empty subclass gives this skill's debuff its own class, so hasBuff and removeBuffs can
     * find it among other stat reductions.
     */
    public static class EternalEnchanterTimeBlastDebuff extends StatReductionBuff {
        
    }
    
    public class EternalEnchanterTimeBlastBuff extends SimpleIntervalBuff implements IAddAwareBuff, IDebuff, IRemoveAwareBuff {
        
        /**
         * Enemies debuffed by this buff; the list drives the per-tick refresh, the expiry damage
         * and the cleanup in onRemove.
         */
        private final Array<Unit> debuffTargets;
        /**
         * Set in onRemove so that a tick arriving during or after removal cannot add new debuffs.
         */
        private boolean removing;
        private final CombatSkill sourceSkill;
        private IDamageProvider skillDamageProvider;
        /**
         * Holds the current attack speed and movement speed values; it is passed to each new
         * debuff and rewritten on every tick.
         */
        private final ObjectMap<StatType, Float> statModifiers;
        
        public EternalEnchanterTimeBlastBuff(CombatSkill sourceSkill) {
            statModifiers = new ObjectMap<>();
            debuffTargets = new Array<>();
            this.sourceSkill = sourceSkill;
        }
        
        private void applyDebuffs() {
            // Enemies that already carry the debuff are skipped, so repeated scans never stack it.
            // Enemies that move in front later are debuffed on the next scan. The scan array is
            // returned to the TempVars pool afterwards.
            Array<Unit> allTargets = TargetingHelper.getAllEnemyTargets(EternalEnchanterSkill1.this.unit, TargetingHelper.IN_FRONT);
            for (Unit target : allTargets) {
                if (target.hasBuff(EternalEnchanterTimeBlastDebuff.class)) {
                    continue;
                }
                
                StatReductionBuff statReduction = new EternalEnchanterTimeBlastDebuff();
                // The debuff gets duration -1 and is taken off in onRemove instead.
                statReduction.initDuration(-1);
                statReduction.initStatModification(statModifiers);
                target.addBuff(statReduction, EternalEnchanterSkill1.this.unit);
                debuffTargets.add(target);
            }
            TempVars.free(allTargets);
        }
        
        // Ramps the modifier from full strength toward mod as the buff runs, then holds it for the last W ms
        private void doStatReductionTick(StatType type, float mod) {
            float p;
            // Example with duration 6000, W 1000 and mod 0.4: at 6000 left p is 0 and the value is
            // 0.4; at 3000 left p is 0.5 and the value is 0.7; once 1000 or less is left, p is 1
            // and the value is 1.0.
            if (getTimeLeft() > (long) sourceSkill.getW()) {
                p = 1.0f - (float) getTimeLeft() / (float) getDuration();
            } else {
                p = 1.0f;
            }
            // The value is a linear blend: mod when p is 0, 1.0 when p is 1.
            statModifiers.put(type, p * (1.0f - mod) + mod);
        }
        
        @Override
        protected void doTick(Entity entity) {
            // Once removal has started, a tick does nothing, so no new debuff is added to a target
            // after cleanup.
            if (removing) {
                return;
            }
            
            applyDebuffs();
            
            // Both stats use the skill's Y as the starting modifier.
            doStatReductionTick(StatType.ATTACK_SPEED_MODIFIER, sourceSkill.getY());
            doStatReductionTick(StatType.MOVEMENT_SPEED_MODIFIER, sourceSkill.getY());
            for (Unit target : debuffTargets) {
                // Marking buffs dirty lets each target take up the new values written into the
                // map.
                target.markBuffsDirty();
            }
        }
        
        @Override
        public void onAdd(Entity entity) {
            // The extra W on top of the effect duration is the final stretch in which
            // doStatReductionTick holds p at 1.
            initDuration(sourceSkill.getEffectDuration() + (long) sourceSkill.getW());
            initTickInterval(100);
            // The damage scales with the skill's X and cannot be dodged.
            skillDamageProvider = SkillDamageProvider.makeSkill(sourceSkill, SkillDamageProvider.DamageFunction.X).setCanBeDodged(false);
            removing = false;
            // Enemies are debuffed at once, without waiting for the first tick.
            applyDebuffs();
        }
        
        @Override
        protected void onDurationExpired(Entity entity) {
            // Only units in debuffTargets are hit, not a fresh scan. onRemove clears that list, so
            // this damage and the energy loss must happen before the buff is removed.
            CombatHelper.doDamageToTarget(EternalEnchanterSkill1.this.unit, skillDamageProvider, debuffTargets);
            CombatSkill skill5 = EternalEnchanterSkill1.this.unit.getCombatSkill(SkillType.ETERNAL_ENCHANTER_5);
            if (skill5 != null) {
                for (Unit target : debuffTargets) {
                    // Each target loses energy equal to skill 5's X.
                    CombatHelper.doEnergyChange(EternalEnchanterSkill1.this.unit, target, -skill5.getX(), true);
                }
            }
            super.onDurationExpired(entity);
        }
        
        @Override
        public boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff) {
            // A stun landing on the caster ends the blast early through removeBuff.
            if (buff instanceof IStunBuff) {
                EternalEnchanterSkill1.this.unit.removeBuff(this);
            }
            
            return super.onOtherBuffAdd(entity, source, buff);
        }
        
        @Override
        public void onRemove(Entity entity) {
            // The flag is set before the list is cleared, so a late tick cannot refill it.
            removing = true;
            for (Unit target : debuffTargets) {
                target.removeBuffs(EternalEnchanterTimeBlastDebuff.class);
            }
            debuffTargets.clear();
        }
    }
}
