package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.DungeonManTrappedBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimateAction;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.HashSet;
import java.util.Set;

/****************************************************************************
 * Bounce around the target, damaging nearby enemies. Immune to physical
 * damage and Steadfast while bouncing.
 ****************************************************************************/
public class UnicorgiSkill2 extends CastingSkill {

    // ==============================================================
    // =========================== Constants ========================
    // ==============================================================

    /** Loop animation, during which the attack occurs */
    private static final String LOOP_ANIM = "skill2_loop";
    /** Start animation, before the loop */
    private static final String START_ANIM = "skill2_start";
    /** End animation, after the loop */
    private static final String END_ANIM = "skill2_end";

    /**
     * This holds the IDs of enemies damaged during the current bounce. The legendary skill charms
     * every enemy not in it.
     */
    private Set<Long> damagedUnitIds;

    private UnicorgiSkill5 legendarySkill;

    // ==============================================================
    // ========================== Lifecycle =========================
    // ==============================================================

    public UnicorgiSkill2() {
        // The set is created once and reused across activations, and it is cleared on each
        // activation.
        damagedUnitIds = new HashSet<>();
    }

    @Override
    protected void onInitialize() {
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Z);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        // Get who we're facing at the time of activation, it's the target
        target = AIHelper.getClosestEnemy(this.unit);
        if (target != null) {
            AIHelper.faceEntity(this.unit, this.target);
            // Clearing the set keeps enemies damaged by an earlier cast from being excluded from
            // this cast's charm check.
            damagedUnitIds.clear();

            return super.onActivate();
        } else {
            return false;
        }
    }

    @Override
    protected void onCast() {
        // The splash radius is measured around the caster at cast time.
        Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
        for (Unit target : targets) {
            if (CombatHelper.doDamageToTarget(unit, damageProvider, target)) {
                if (legendarySkill != null) {
                    // IDs are only gathered when the legendary skill is present, because nothing
                    // else reads them.
                    damagedUnitIds.add(target.getID());
                }
            }
        }
        TempVars.free(targets);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        this.unit.removeBuffs(UnicorgiPhysicalImmunity.class);
        this.unit.removeBuffs(SteadfastBuff.class);
        if (legendarySkill != null) {
            // The set is passed on directly, not copied, and is cleared again on the next
            // activation.
            legendarySkill.setGrabThatTailCompleted(damagedUnitIds);
        }
    }

    @Override
    public void onPostInitialize() {
        super.onPostInitialize();
        // This is null when the unit lacks the legendary skill, and every use checks for that.
        this.legendarySkill = (UnicorgiSkill5) unit.getCombatSkill(SkillType.UNICORGI_5);
    }

    @Override
    protected String getCastAnimation() {
        return LOOP_ANIM;
    }

    @Override
    protected void addActivationActions() {
        // Figure out how long we have to bounce
        final float totalDuration = getEffectDuration() / 1000.0f;

        // Determine how many loops we will be able to fit in
        float loopDuration = getAnimationLength(LOOP_ANIM, true);
        // The loop count is rounded down with a floor of 1. For example, a 3.0 s effect with a 0.8
        // s loop gives 3 loops, or 2.4 s.
        int loopCount = Math.max(1, (int) Math.floor(totalDuration / loopDuration));
        loopDuration = loopDuration * loopCount;

        // Make a new animation action We need to make sure that our loop count matches the desired duration
        float startDuration = getAnimationLength(START_ANIM, true);
        // The buffs cover the start and loop animations, not the end animation.
        // Duration is specified in seconds, so convert back to milliseconds for the buff.
        long buffDuration = (long) ((startDuration + loopDuration) * 1000.0f);

        // Build the animation, right here in code D:
        this.addAction(ActionPool.createAnimateAction(unit, START_ANIM, 1, false));
        // The custom action rescales the remaining loops when the animate speed changes mid-skill.
        this.addAction(createAnimateAction(unit, LOOP_ANIM, loopCount, true));
        this.addAction(ActionPool.createAnimateAction(unit, END_ANIM, 1, false));

        // Width to traverse
        final float bounceWidth = getX();

        // Height to bounce
        final float bounceHeight = getY();

        // How many times we bounce side to side
        final int bounceCount = (int) getW();

        // Time taken per lateral traversal
        final float bouncesTiming = loopDuration / (bounceCount * 2);

        // Time taken per height traversal
        final float heightTiming = loopDuration / (bounceCount * 4);

        // Actual distance to bounce to each side
        float distance = bounceWidth;

        // Flip horizontally if the target is to our left
        if (AIHelper.getDirectionBetween(unit, target) == Direction.LEFT) {
            // The sign flip makes the first leg head away from the caster's side of the target.
            distance = -distance;
        }

        // Bounce around the target's position
        final Vector3 startPos = this.target.getPosition();

        // We have a parallel timeline for bouncing the x value and another for bouncing the y value
        final Timeline timeline = Timeline.createParallel();

        // Both bounce ends are measured from the target's x
        float endXValue = startPos.x;
        // Both ends are offset from the same x, so the bounce stays symmetric about the target.
        float startXValue = startPos.x;

        // Setup x traversal timeline and add it to the parallel timeline. We need to delay it until the first loop
        final Timeline bounceTimeline = Timeline.createSequence();
        // Both axis timelines wait for the start animation so motion begins with the first loop.
        bounceTimeline.pushPause(startDuration);
        timeline.push(bounceTimeline);

        // This only clamps negative values, and the division above has already run.
        final float timing = Math.max(0, bouncesTiming);
        for (int x = 0; x < bounceCount; x++) {
            // Out to one side
            bounceTimeline.push(Tween.to(unit, 1, timing)
                .target(endXValue + distance)
                .ease(TweenEquations.easeInQuint));

            // Over to the other side
            bounceTimeline.push(Tween.to(unit, 1, timing)
                .target(startXValue - distance)
                .ease(TweenEquations.easeInQuint));
        }

        if (bounceHeight != 0.0f) {
            // Height bouncing timeline
            final float baseHeight = startPos.y;
            // With a bounce height of 50, the valley is y - 50 and the peak is y - 100, so a
            // positive height means a lower y.
            float peakHeight = startPos.y - bounceHeight * 2.0f;
            float valleyHeight = startPos.y - bounceHeight;
            // Setup y traversal
            final Timeline bounceYTimeline = Timeline.createSequence();
            // The vertical timeline adds half-legs at the start and end, so it lasts exactly
            // loopDuration, matching the horizontal one.
            bounceYTimeline.pushPause(startDuration);
            timeline.push(bounceYTimeline);

            // Align with x
            bounceYTimeline.push(Tween.to(unit, 2, heightTiming * 0.5f)
                .target(valleyHeight)
                .ease(TweenEquations.easeInQuint));

            // y goes from bottom -> top -> bottom
            for (int x = 0; x < bounceCount; x++) {
                // Bottom to top
                bounceYTimeline.push(Tween.to(unit, 2, heightTiming)
                    .target(peakHeight)
                    .ease(TweenEquations.easeInQuint));
                // Top to bottom
                bounceYTimeline.push(Tween.to(unit, 2, heightTiming)
                    .target(valleyHeight)
                    .ease(TweenEquations.easeInQuint));
                // bottom to top
                bounceYTimeline.push(Tween.to(unit, 2, heightTiming)
                    .target(peakHeight)
                    .ease(TweenEquations.easeInQuint));

                // top to bottom or top to rail, depending on the final bounce or not
                if (x == bounceCount - 1) {
                    // top to rail
                    bounceYTimeline.push(Tween.to(unit, 2, heightTiming * 0.5f)
                        .target(baseHeight)
                        .ease(TweenEquations.easeInQuint));
                } else {
                    // top to bottom
                    bounceYTimeline.push(Tween.to(unit, 2, heightTiming)
                        .target(valleyHeight)
                        .ease(TweenEquations.easeInQuint));
                }
            }
        }

        // Build the final action using the bounce timeline above
        addParallelAction(ActionPool.createTweenAction(unit, timeline).setUpdateAnimElement(false));

        // Immune to physical damage while bouncing
        this.unit.addBuff(new UnicorgiPhysicalImmunity().initDuration(buffDuration), this.unit);
        // He's also steadfast
        this.unit.addBuff(new SteadfastBuff().initDuration(buffDuration), this.unit);
        // This buff makes canActivate in the charge skill refuse while the bounce is running.
        this.unit.addBuff(new UnicorgiStopMovementBuff().initDuration(buffDuration), this.unit);
    }

    @Override
    public void onEndStage() {
        // Remove all actions
        this.unit.getActions().clear();
        // Clearing both queues stops any leftover tween or animation from moving the unit after
        // the stage ends.
        this.unit.getParallelActions().clear();
        super.onEndStage();
    }

    // ==============================================================
    // =========================== Subclasses =======================
    // ==============================================================

    public static class UnicorgiPhysicalImmunity extends SimpleDurationBuff implements IBuffIcon, IModifyTakenDamageStage2 {
        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_invincible"));
        }

        @Override
        public float getModifyTakenDamagePriority() {
            return 0.0f;
        }

        @Override
        public String getBuffName() {
            return "UnicorgiPhysicalImmunity";
        }

        @Override
        public float modifyDamage(Entity source, Entity target, float amount, DamageSource damageSource, CombatSkill skill) {
            // Physical damage is ignored
            if (damageSource.getSourceType() == DamageSource.DamageSourceType.PHYSICAL) {
                // The damage is zeroed only when its source type is physical, and every other type
                // passes through unchanged.
                return 0;
            } else {
                return amount;
            }
        }
    }

    public static class UnicorgiStopMovementBuff extends SimpleDurationBuff implements IOtherBuffAddAwareBuff {

        @Override
        public boolean onOtherBuffAdd(Entity holder, Entity buffAdder, IBuff addedBuff) {
            // Clear actions if he's trapped, time stopped, stunned, blinded or grabbed by the Kraken King
            if (addedBuff instanceof DungeonManTrappedBuff
                || addedBuff instanceof EternalEnchanterSkill1.EternalEnchanterTimeBlastDebuff
                || addedBuff instanceof SimpleStunBuff
                || addedBuff instanceof BlindBuff
                || addedBuff instanceof KrakenKingSkill1.KrakenKingActiveBuff) {
                // These effects cancel the bounce on the spot by dropping its queued and parallel
                // actions, while the buffs run out on their own timers.
                holder.getActions().clear();
                holder.getParallelActions().clear();
            }
            // Returning false leaves the added buff itself unaffected.
            return false;
        }

        @Override
        public String getBuffName() {
            return "UnicorgiStopMovementBuff";
        }
    }

    private static AnimateAction createAnimateAction(Entity obj, String anim, int loopCount, boolean loop) {
        AnimateAction action = new AdjustLoopCountAnimateAction();
        action.initLoopCount(obj, anim, loopCount);
        action.setShouldLoop(loop);
        return action;
    }

    /**
     * A version of {@link AnimateAction} where the loop count is multiplied by the ratio of the current animate speed multiplier to the
     * last animate speed multiplier.
     */
    static class AdjustLoopCountAnimateAction extends AnimateAction {
        /**
         * Zero means there is no earlier sample yet, so the first update never rescales.
         */
        private float lastAnimateSpeedMultiplier = 0.0f;

        private AdjustLoopCountAnimateAction() {
        }

        @Override
        public void update(long delta) {
            float animateSpeedMultiplier = this.obj.getAnimateSpeedMultiplier();
            if (lastAnimateSpeedMultiplier > 0 && lastAnimateSpeedMultiplier != animateSpeedMultiplier) {
                // This casts toward zero, so loops can be lost. For example, 3 loops going from
                // speed 1.0 to 1.5 gives 4, and 3 going from 1.5 to 1.0 gives 2.
                loopCount = (int) (loopCount * (animateSpeedMultiplier / lastAnimateSpeedMultiplier));
            }
            lastAnimateSpeedMultiplier = animateSpeedMultiplier;
            super.update(delta);
        }

    }


}
