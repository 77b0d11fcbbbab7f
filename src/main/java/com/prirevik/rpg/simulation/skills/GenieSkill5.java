/*
 * Runs a self-cast ultimate that activates itself after setup, plays a start, loop and end
 * animation, gives every ally a timed strength buff and then repeatedly turns a random enemy into
 * a farm animal. onInitialize reads the skill's X, Y and Z into the strength boost, the transform
 * interval and the transform length, and works out how many transforms fit into the effect
 * duration. onCast builds the ally buffs and a repeating tween that calls transformRandomEnemy.
 * transformRandomEnemy attaches a GenieLegendaryEnemyBuff, which swaps costume and position on add
 * and restores them on remove, using the shared smoke and shimmer effects. The
 * shouldBlockActiveSkill flag goes up on post-initialize and at stage end, and comes down on
 * cancel or completion.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.GhostBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.BuffsTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.NpcUmlautthefifthFirstAI;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.RandomTargetReducers;
import com.prirevik.rpg.util.TempVars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Grants allies strength for a few seconds and turns random enemies into
 * animals for a while.
 */
public class GenieSkill5 extends CastingSkill {
    /**
     * Stat boosts handed to every ally buff; onInitialize fills it with STRENGTH set to the
     * skill's X, and the same map is passed to each ally buff's initStatModification.
     */
    private ObjectMap<StatType, Float> buffBoosts = new ObjectMap<>();

    /**
     * Position where onCast spawns the looping environment particle for the length of the effect.
     */
    private final Vector3 environmentCenter = new Vector3();

    /**
     * Repeat delay of the transform tween, taken from the skill's Y truncated to an int; it is
     * also the divisor for numberOfTransforms.
     */
    private int transformFrequency;
    private long effectDuration;
    private long transformDuration;
    /**
     * Repeat count for the transform tween, derived in onInitialize from the effect duration and
     * transformFrequency.
     */
    private int numberOfTransforms;

    /**
     * Read and written through the public getter and setter; true from post-initialize and from
     * stage end until the skill is cancelled or completes.
     */
    private boolean shouldBlockActiveSkill;

    @Override
    protected void addActivationActions() {
        // Plays the build-up sound at once, then queues the three animation phases so they run one
        // after another, each once.
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_genie_skill5_build.getAsset()));
        addAction(ActionPool.createAnimateAction(unit, "skill5_start", 1, false));
        addAction(ActionPool.createAnimateAction(unit, "skill5_loop", 1, false));
        addAction(ActionPool.createAnimateAction(unit, "skill5_end", 1, false));
    }

    @Override
    protected String getCastAnimation() { return null; }

    public boolean getShouldBlockActiveSkill() {
        return this.shouldBlockActiveSkill;
    }

    @Override
    protected void onCancel() {
        this.shouldBlockActiveSkill = false;
        super.onCancel();
    }

    @Override
    protected void onCast() {
        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.environmentCenter, ParticleType.HeroGenie_Skill5_Loop4, false, this.effectDuration));
        // Each ally gets its own buff instance carrying the shared boost map and the full effect
        // duration, with this skill as source; the ally list comes from the temporary pool and is
        // returned by TempVars.free after the loop, so it must not be kept.
        Array<Unit> allies = TargetingHelper.getAllyTargets(this.unit);
        for (Unit ally : allies) {
            GenieLegendaryAllyBuff allyBuff = new GenieLegendaryAllyBuff();
            allyBuff.initStatModification(this.buffBoosts);
            allyBuff.initDuration(this.effectDuration);
            allyBuff.connectSourceSkill(this);
            ally.addBuff(allyBuff, this.unit);
        }
        TempVars.free(allies);

        // The transform tween runs beside the queued actions rather than after them; it calls
        // transformRandomEnemy on each firing with transformFrequency between repeats, and
        // setStopsOnStun(true) halts it if the caster is stunned.
        addParallelAction(ActionPool.createTweenAction(this.unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                transformRandomEnemy();
            }
        }).repeat(this.numberOfTransforms, this.transformFrequency)).setStopsOnStun(true), false);
    }

    @Override
    protected void onComplete() {
        this.shouldBlockActiveSkill = false;
        super.onComplete();
    }

    @Override
    public void onEndStage() {
        this.shouldBlockActiveSkill = true;
        super.onEndStage();;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        this.buffBoosts.put(StatType.STRENGTH, this.getX());
        this.transformFrequency = (int) this.getY();
        this.transformDuration = (long) this.getZ();
        this.effectDuration = this.getEffectDuration();
        // Example: an effect duration of 10000 ms and a Y of 2 give 10 / 2 = 5 transforms; with a
        // Y of 3 the integer division gives 3. Y must truncate to at least 1, because a zero
        // divisor throws ArithmeticException.
        this.numberOfTransforms = (int) (TimeUnit.MILLISECONDS.toSeconds(this.effectDuration) / this.transformFrequency);

        // Autocast is off; the only activation shown here is the delayed onActivate call scheduled
        // in onPostInitialize.
        this.setAutoCast(false);
    }

    @Override
    public void onPostInitialize() {
        this.shouldBlockActiveSkill = true;
        // Schedules onActivate on a parallel tween after a delay of 1, so the skill fires by
        // itself once the unit is set up; this is queued before the base class's post-initialize
        // runs.
        addParallelAction(ActionPool.createTweenAction(this.unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                onActivate();
            }
        }).delay(1f)), false);
        super.onPostInitialize();
    }

    public void setShouldBlockActiveSkill(boolean shouldBlockActiveSkill) {
        this.shouldBlockActiveSkill = shouldBlockActiveSkill;
    }

    /**
     * Spawns the loop and end shimmer particles on the unit's hit bone; without an animation
     * element or a hit bone nothing is shown.
     */
    private void doTransformShimmer(Unit transformedUnit) {
        AnimationElement animation = transformedUnit.getAnimationElement();
        if (animation != null) {
            Bone bone = animation.getHitBone();
            if (bone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(transformedUnit, bone, ParticleType.HeroGenie_Skill5_Loop, false));
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(transformedUnit, bone, ParticleType.HeroGenie_Skill5_End, false));
            }
        }
    }

    /**
     * Plays the polymorph sound from the caster and spawns smoke at the skeleton's root bone; both
     * are skipped if the animation element, skeleton or root bone is missing.
     */
    private void doTransformSmoke(Unit transformedUnit) {
        AnimationElement animation = transformedUnit.getAnimationElement();
        if (animation != null) {
            Skeleton skeleton = animation.getSkeleton();
            if (skeleton != null) {
                Bone bone = skeleton.getRootBone();
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(this.unit, Sounds.hero_genie_skill5_polymorph.getAsset()));
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(transformedUnit, bone, ParticleType.HeroGenie_Skill5_Smoke, false));
                }
            }
        }
    }

    /**
     * Picks one random enemy without the listed untargettable buff and stores it in this.target;
     * the exclusion list is pooled and freed right after the query. If no enemy qualifies, or the
     * chosen one has a GhostBuff, this firing transforms nobody.
     */
    private void transformRandomEnemy() {
        Array<Class> ignoreBuffs = TempVars.obtainArray();
        ignoreBuffs.add(NpcUmlautthefifthFirstAI.NpcUmlautTheFifthFirst_UntargettableSpecialSkill.class);
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, RandomTargetReducers.RANDOM, BuffsTargetTest.doesNotHaveAnyBuffs(ignoreBuffs));
        TempVars.free(ignoreBuffs);
        if (this.target == null || this.target.hasBuff(GhostBuff.class)) {
            return;
        }

        // A fresh buff is made for each transform; it lasts transformDuration and carries the
        // skill's effective level.
        GenieLegendaryEnemyBuff buff = new GenieLegendaryEnemyBuff();
        buff.initDuration(this.transformDuration);
        buff.initEffectiveLevel(this.getEffectiveLevel());

        this.target.addBuff(buff, this.unit);
    }

    /**
     * Ally strength buff: meeting another instance of itself resolves as MAX_TIME_KEEP_NEW, while
     * any other buff is kept alongside.
     */
    public static class GenieLegendaryAllyBuff extends StatAdditionBuff {
        @Override
        protected StackingEffect getStackingEffect(IBuff newBuff) {
            if (newBuff instanceof GenieLegendaryAllyBuff) {
                return StackingEffect.MAX_TIME_KEEP_NEW;
            } else {
                return StackingEffect.KEEP_BOTH;
            }
        }
    }

    /**
     * Transform debuff built on the stun buff, so the enemy is stunned for its duration while
     * wearing an animal costume; as an inner class it reaches the caster, its scene and the shared
     * effects.
     */
    public class GenieLegendaryEnemyBuff extends SimpleStunBuff {
        private Vector3 originalPosition;

        @Override
        public void onAdd(Entity effectedEntity) {
            // The affected entity must be a Unit, or the cast throws ClassCastException.
            Unit effectedUnit = (Unit) effectedEntity;

            // save and lower so they're not standing in the air
            this.originalPosition = TempVars.obtainVec3();
            this.originalPosition.set(effectedUnit.getPosition());

            GenieSkill5.this.doTransformSmoke(effectedUnit);

            // Any skill the enemy is using is cancelled as it turns into an animal.
            effectedUnit.cancelSkills();

            RaidInstance scene = (RaidInstance) GenieSkill5.this.unit.getScene();

            // Picks index 0 to 2 of the three animal types with the scene's random source, then
            // has the raid scene refresh the costume.
            UnitType animalType = genieAnimalTypes.get(GenieSkill5.this.scene.getRnd().nextInt(genieAnimalTypes.size()));
            effectedUnit.setCostume(animalType);
            scene.refreshUnitCostume(effectedUnit);

            effectedUnit.setPosition(effectedUnit.getPosition().x, effectedUnit.getPosition().y, 0f);
            GenieSkill5.this.doTransformShimmer(effectedUnit);
            // The base stun is applied last, after the costume and position have been set.
            super.onAdd(effectedEntity);
        }

        @Override
        public void onRemove(Entity effectedEntity) {
            // Reverses onAdd: smoke and shimmer, cleared costume, a move back to the saved
            // position and a return of the pooled vector. onAdd must have run first, or
            // originalPosition is null.
            Unit effectedUnit = (Unit) effectedEntity;

            GenieSkill5.this.doTransformSmoke(effectedUnit);
            GenieSkill5.this.doTransformShimmer(effectedUnit);

            RaidInstance scene = (RaidInstance) GenieSkill5.this.unit.getScene();

            effectedUnit.setCostume(null);
            scene.refreshUnitCostume(effectedUnit);

            effectedUnit.setPosition(this.originalPosition);

            TempVars.free(this.originalPosition);

            super.onRemove(effectedEntity);
        }
    }

    /**
     * Costumes a transformed enemy can get, each equally likely.
     */
    private static final ArrayList<UnitType> genieAnimalTypes = new ArrayList<>(Arrays.asList(UnitType.NPC_GENIE_CHICKEN, UnitType.NPC_GENIE_COW, UnitType.NPC_GENIE_GOAT));
}
