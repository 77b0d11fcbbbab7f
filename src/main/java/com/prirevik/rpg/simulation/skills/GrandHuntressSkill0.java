/*
 * Basic attack for the Grand Huntress that adds hit particles on damaging hits. When the hero also
 * has GRAND_HUNTRESS_4, it applies a stacking movement speed and dodge reduction through the
 * damage provider. GrandHuntressSkill4Buff keeps a stack count between 0 and skill 4's Z and
 * rewrites its reductions from skill 4's X and Y whenever the count changes. It merges counts when
 * reapplied, loses one stack each time skill 4's effect duration passes without a refresh, and
 * expires at zero.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.BaseOnHit;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public class GrandHuntressSkill0 extends AttackSkill {

    @Override
    protected void onInitialize() {
        super.onInitialize();
        this.addOnHit(new BaseOnHit() {
            @Override
            public void trigger(Entity hero, Entity target, DamageSource source) {
                if (source.getDamage() > 0)
                {
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(target, ParticleType.HeroGrandHuntress_skill1_hitspark));
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(target, ParticleType.HeroGrandHuntress_skill3_hitsmoke));
                }
            }
        });

        CombatSkill skill4 = this.unit.getCombatSkill(SkillType.GRAND_HUNTRESS_4);

        if (skill4 != null) {
            GrandHuntressSkill4Buff reduceStats = new GrandHuntressSkill4Buff();
            reduceStats.initDuration(-1);
            // connectSourceSkill must come before setStackMultiplier, which reads the source
            // skill's X, Y and Z.
            reduceStats.connectSourceSkill(skill4);
            reduceStats.setStackMultiplier(1);
           this.damageProvider.addOnHitTrigger(new BuffTryOnHit(skill4, reduceStats).setRequireDamage(true));
        }

    }

    public static class GrandHuntressSkill4Buff extends StatSubtractionBuff implements IAddAwareBuff, IRemoveAwareBuff, IVoidableBuff {

        /**
         * Time since the stack count last changed; setStackMultiplier resets it and update checks
         * it.
         */
        private long timeSinceLastUpdate;
        private int stackMultiplier = 1;
        protected ObjectMap<StatType, Float> reductions = new ObjectMap<>();
        private Entity target = null;

        @Override
        public void copyTo(IBuff target) {
            // Merges the reduction map into the copy so it carries the current per-stat values;
            // the target must be a GrandHuntressSkill4Buff, or the cast throws.
            super.copyTo(target);
            GrandHuntressSkill4Buff reductionBuff = (GrandHuntressSkill4Buff) target;
            reductionBuff.reductions.putAll(this.reductions);
        }

        public int getStackMultiplier() {
            return stackMultiplier;
        }

        @Override
        protected StackingEffect getStackingEffect(IBuff newBuff) {
            // When reapplied, the incoming buff takes the summed count, clamped by
            // setStackMultiplier. Example: with a Z of 3, an existing count of 2 plus a new 1
            // gives 3, and a further hit still gives 3.
            if (newBuff instanceof GrandHuntressSkill4Buff) {
                GrandHuntressSkill4Buff reductionBuff = (GrandHuntressSkill4Buff)newBuff;
                reductionBuff.setStackMultiplier(this.stackMultiplier + reductionBuff.getStackMultiplier());
                return StackingEffect.MAX_TIME_KEEP_NEW;
            }
            return StackingEffect.KEEP_BOTH;
        }

        @Override
        public void onAdd(Entity effectedEntity) {
            // Keeps the entity so later stack changes can flag its buffs dirty.
            this.target = effectedEntity;
            initStatModification(reductions);
            this.target.markBuffsDirty();
        }


        @Override
        public void onRemove(Entity effectedEntity) {
            // Puts count, reductions and entity back to their initial state.
            this.stackMultiplier = 1;
            this.reductions.clear();
            this.target = null;
        }

        public void setStackMultiplier(int stackMultiplier) {
            // Clamps to the range 0 to Z, then sets the movement speed reduction to X per stack
            // and the dodge reduction to Y per stack. Example: an X of 0.1 with 3 stacks gives
            // 0.3.
            stackMultiplier = (int) Math.max(0, Math.min(stackMultiplier,this.sourceSkill.getZ()));
            this.stackMultiplier = stackMultiplier;
            this.reductions.put(StatType.MOVEMENT_SPEED_MODIFIER, this.sourceSkill.getX() * stackMultiplier);
            this.reductions.put(StatType.DODGE, stackMultiplier * this.sourceSkill.getY());
            timeSinceLastUpdate = 0;
            if (this.target != null) {
                this.target.markBuffsDirty();
            }
        }

        @Override
        public void update(Entity effectedEntity, long delta) {
            timeSinceLastUpdate += delta;
            // Drop a stack once the effect duration passes without a new stack.
            if (timeSinceLastUpdate > this.sourceSkill.getEffectDuration()) {
                setStackMultiplier(stackMultiplier-1);
            }
            // Because setStackMultiplier resets the timer, one stack is lost per elapsed effect
            // duration; when the count reaches 0 the buff force-expires.
            if (stackMultiplier <= 0) {
                forceExpire();
            }
            super.update(effectedEntity, delta);
        }
    }
}
