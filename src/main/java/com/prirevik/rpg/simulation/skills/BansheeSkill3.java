/*
 * Casts a three-part animation whose Spine events drive the effects: the banshee's shadow fades
 * out and in, she teleports in front of a random enemy, and she teleports back to her saved
 * position. Any other event name puts a stacking, never-critting damage-over-time debuff on the
 * target. When that debuff's holder dies to a killing blow, the banshee gains Y energy and a heal.
 * onActivate adds an untargetable, steadfast buff and saves the starting position in a pooled
 * vector. The teleport-back event or onComplete removes that buff, and onComplete also frees the
 * vector.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.EntityRenderable;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.ISteadfast;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DOTDamageProvider;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.RandomTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class BansheeSkill3 extends MultiAnimationSkill {
    /**
     * Static and shared by every instance; it is filled once in the static block below.
     */
    private static Array<String> ANIMATIONS;
    protected static final String EVENT_BANSHEE_FADE_IN_SHADOW = "shadow_fadein_trigger_effect";
    protected static final String EVENT_BANSHEE_FADE_OUT_SHADOW = "shadow_fadeout_trigger_effect";
    protected static final String EVENT_BANSHEE_TELEPORT = "teleport_trigger_effect";
    protected static final String EVENT_BANSHEE_TELEPORT_BACK = "teleport_back_trigger_effect";
    private IDamageProvider healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.Z);
    /**
     * The teleport buff added in onActivate; it is cleared either at the teleport-back event or in
     * onComplete, and the null check there keeps it from being removed twice.
     */
    private IBuff selfBuff;
    /**
     * Obtained from TempVars in onActivate and returned to it in onComplete; it holds the
     * coordinates that teleport-back restores.
     */
    private Vector3 startingPosition;

    class BansheeHeraldOfDeathDebuff extends SimpleDOT implements IDeathAwareBuff {
        DOTDamageProvider damageProvider;

        private BansheeHeraldOfDeathDebuff() {
            // Ticks once per effect-duration interval, with a new DOTDamageProvider owned by this
            // instance.
            this.initTickInterval((int) BansheeSkill3.this.getEffectDuration());
            DOTDamageProvider provider = new DOTDamageProvider();
            this.damageProvider = provider;
            this.initDamageProvider(provider);
            this.damageProvider.setSkillSource(BansheeSkill3.this);
            // The skill's damage source has its crit behaviour set to NEVER before being handed to
            // this debuff's provider, so ticks never crit.
            DamageSource source = BansheeSkill3.this.damageProvider.getDamageSource();
            source.setCritBehavior(DamageSource.CritBehaviorType.NEVER);
            this.damageProvider.setDamageSource(source);
        }

        /**
         * When a second herald debuff reaches a holder that already has one, the existing instance
         * increments its stack count and returns true rather than deferring to the superclass; for
         * example, three casts on one enemy leave one debuff whose count has been raised twice.
         */
        public boolean onOtherBuffAdd(Entity entity, Entity buffSource, IBuff buff) {
            if (buff instanceof BansheeHeraldOfDeathDebuff) {
                this.damageProvider.incrementStackCount();
                return true;
            }
            return super.onOtherBuffAdd(entity, buffSource, buff);
        }

        public IBuff makeInstance() {
            return new BansheeHeraldOfDeathDebuff();
        }

        /**
         * On a killing blow, Y energy goes from the victim to the banshee, who is then healed
         * through the Z-function heal provider.
         */
        public void onDeath(Entity victim, boolean wasKillingBlow) {
            if (wasKillingBlow) {
                CombatHelper.doEnergyChange(victim, BansheeSkill3.this.unit, BansheeSkill3.this.getY(), true);
                CombatHelper.doHeal(victim, BansheeSkill3.this.unit, BansheeSkill3.this.healProvider, BansheeSkill3.this);
            }
        }
    }

    /**
     * Keeps the banshee steadfast and untargetable while she is away from her starting point; no
     * duration is set here.
     */
    static class BansheeTeleportingBuff extends SimpleDurationBuff implements ISteadfast, IUntargetable {
        private BansheeTeleportingBuff() {
        }
    }

    static {
            Array<String> animations = new Array();
            ANIMATIONS = animations;
            animations.add("skill3_start");
            ANIMATIONS.add("skill3_loop");
            ANIMATIONS.add("skill3_end");
            // Registers the particle drawn on any entity carrying the herald debuff, offset by -45
            // and -50 from its anchor.
            EntityRenderable.addBuffParticle(BansheeHeraldOfDeathDebuff.class, new EntityRenderable.SimpleBuffParticle(ParticleType.HeroBanshee_skill3_DoT_A).initOffset(new Vector2(-45.0f, -50.0f)));
    }

    protected void acquireTarget() {
    }

    public boolean canActivate() {
        // A new random enemy is picked on every check and stored even if the base check then
        // fails; without an enemy the skill cannot activate.
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, RandomTargetReducers.RANDOM);
        if (this.target == null || !super.canActivate()) {
            return false;
        }
        return true;
    }

    protected Array<String> getCastAnimations() {
        return ANIMATIONS;
    }

    protected boolean onActivate() {
        if (!super.onActivate()) {
            return false;
        }
        Entity entity = this.unit;
        BansheeTeleportingBuff bansheeTeleportingBuff = new BansheeTeleportingBuff();
        this.selfBuff = bansheeTeleportingBuff;
        entity.addBuff(bansheeTeleportingBuff, this.unit);
        AIHelper.faceEntity(this.unit, this.target);
        // Copies the current coordinates, so the teleport-back event can restore them even after
        // the unit has moved.
        this.startingPosition = TempVars.obtainVec3().set(this.unit.getPosition());
        return true;
    }

    protected void onComplete() {
        super.onComplete();
        if (this.selfBuff != null) {
            this.unit.removeBuff(this.selfBuff);
            this.selfBuff = null;
        }
        if (this.startingPosition != null) {
            TempVars.free(this.startingPosition);
            this.startingPosition = null;
        }
    }

    protected void onTriggerEffect(Event event) {
        String eventName = event.getData().getName();
        if (eventName.equalsIgnoreCase(EVENT_BANSHEE_FADE_OUT_SHADOW)) {
            EventHelper.dispatchEvent(EventPool.createShadowFadeEvent(this.unit, 0.0f, 0.125f));
        } else if (eventName.equalsIgnoreCase(EVENT_BANSHEE_FADE_IN_SHADOW)) {
            EventHelper.dispatchEvent(EventPool.createShadowFadeEvent(this.unit, -1.0f, 0.125f));
        } else if (eventName.equalsIgnoreCase(EVENT_BANSHEE_TELEPORT)) {
            // Move in front of the target, keeping the current height and depth.
            Vector3 newPos = this.unit.getPosition();
            // Worked example: with the target at x = 2000 and a direction multiplier of 1, the
            // banshee lands at x = 1250; with -1 she lands at x = 2750.
            float targetX = this.target.getPosition().x - (750.0f * AIHelper.getDirectionMult(this.unit));
            this.unit.setPosition(targetX, newPos.y, newPos.z);
        } else if (eventName.equalsIgnoreCase(EVENT_BANSHEE_TELEPORT_BACK)) {
            this.unit.setPosition(this.startingPosition);
            // The stored x and y are kept, but z is replaced with the flying height for the unit's
            // type.
            this.unit.setPosition(this.startingPosition.x, this.startingPosition.y, DisplayDataUtil.getFlyingHeight(this.unit.getData().getType()));
            this.unit.removeBuff(this.selfBuff);
            this.selfBuff = null;
        } else {
            // Every event name not matched above, not only a specific hit event, applies a debuff
            // and tries to spawn the mark.
            this.target.addBuff(new BansheeHeraldOfDeathDebuff(), this.unit);
            Bone bone = AnimationHelper.getBone(this.target, "hit_location_bone");
            // The mark particle is spawned only if the target's skeleton has this bone.
            if (bone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.target, bone, ParticleType.HeroBanshee_skill3_mark_NPC, false));
            }
        }
    }
}
