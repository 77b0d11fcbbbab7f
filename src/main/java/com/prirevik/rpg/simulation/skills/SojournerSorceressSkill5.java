/*
 * Drives a delayed area blast. An animation event picks the enemy with the highest magic power,
 * records its x position and spawns a short-lived meteor entity. After a short pause the meteor
 * puts a damage-over-time buff and a stat debuff on every enemy inside a horizontal band around
 * that position. onInitialize must run first, because it fills the debuff stat map and builds the
 * scaled damage provider that the buffs use. The mainX field is the state shared between the event
 * handler and the meteor's delayed callback.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TempVars;

public class SojournerSorceressSkill5 extends CastingSkill {
    /**
     * Tick period passed to every DOT; the same 1000 appears in the damage scale computed in
     * onInitialize.
     */
    private static final int TICK_INTERVAL = 1000;
    private float METEO_DYLAY_DURATION = 0.3f;
    private ObjectMap<StatType, Float> deBuffBoosts;
    /**
     * X position of the main target, written in onEvent and read later when the meteor callback
     * fires after the delay.
     */
    float mainX;
    private Unit mainTarget = null;

    class MeteoEntity extends Entity {
        public MeteoEntity(Unit u) {
            super();
            setParent(u);
            setTeam(u.getTeam());
            setPosition(u.getPosition());
            // The pause and the callback form one sequence, so the DOT and debuff are applied
            // METEO_DYLAY_DURATION after the meteor is created; the remove action is queued after
            // the tween action.
            Timeline meteo = Timeline.createSequence();
            meteo.pushPause(METEO_DYLAY_DURATION);
            meteo.push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                    addBuffEnemiesToMeteoDOT();
                }
            }));
            addSimAction(ActionPool.createTweenAction(this, meteo));
            addSimAction(ActionPool.createRemoveAction(this));
        }

        @Override
        public int getMaxHP() {
            return 0;
        }
    }

    static class SojournerSorceressSkill5Debuff extends StatSubtractionBuff implements IDebuff, IVoidableBuff {
        private SojournerSorceressSkill5Debuff() {
        }

        @Override
        public String getBuffName() {
            return "SojournerSorceressSkill5Debuff";
        }
    }

    public SojournerSorceressSkill5() {
        super();
        deBuffBoosts = new ObjectMap<>();
    }

    private void addBuffEnemiesToMeteoDOT() {
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);
        for (Entity target : targets) {
            float splash = getSplashRange();
            float range = getMiscRange();
            // The band is asymmetric, using splash range to the left of mainX and misc range to
            // the right. For example, mainX 500, splash 100 and misc range 150 select enemies with
            // x from 400 to 650, both ends included.
            if (mainX - splash <= target.getPosition().x && target.getPosition().x <= (range + mainX)) {
                target.addBuff(new SojournerSorceressSkill5DOT().initDamageProvider(damageProvider).initTickInterval(TICK_INTERVAL).initDuration(getEffectDuration()), unit);
                // Every debuff instance gets the same deBuffBoosts map and duration -1, rather
                // than the effect duration that the DOT uses.
                target.addBuff(new SojournerSorceressSkill5Debuff().initStatModification(deBuffBoosts).initDuration(-1), unit);
            }
        }
        TempVars.free(targets);
    }

    @Override
    protected String getCastAnimation() {
        return "skill5";
    }

    @Override
    protected void acquireTarget(boolean override) {
        // Once onEvent has stored a main target, targeting is left as it is; until then,
        // acquisition is forced with override true.
        if (mainTarget == null) {
            super.acquireTarget(true);
        }
    }

    /**
     * Nothing happens at cast time; the hit is started from the animation event in onEvent.
     */
    @Override
    protected void onCast() {
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        deBuffBoosts.put(StatType.TENACITY, getY());
        deBuffBoosts.put(StatType.MAGIC_POWER, getZ());

        // Damage is scaled by 1000 divided by the effect duration, the same 1000 as the tick
        // interval; for example, a duration of 4000 gives a scale of 0.25.
        float damageScale = 1000f / (float) getEffectDuration();
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X).setCanBeDodged(false).scaleDamage(damageScale);
    }

    @Override
    protected void onEvent(Event event) {
        // Only this animation event starts the blast, with the name compared ignoring case; every
        // event, matching or not, still reaches super.onEvent.
        if (event.getData().getName().equalsIgnoreCase("vfx_skill5_01")) {
            boolean isLeftFacing = (AIHelper.getDirection(unit) == Direction.LEFT);

            // target the enemy with the highest magic power
            mainTarget = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.MAGIC_POWER));
            // With no enemy present there is nothing to hit, so the blast is skipped.
            if (mainTarget == null) {
                super.onEvent(event);
                return;
            }
            mainX = mainTarget.getPosition().x;
            Bone rootBone = AnimationHelper.getBone(mainTarget, "root");
            if (rootBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(mainTarget, rootBone, ParticleType.HeroSojournerSorceress_Skill5_Blast, isLeftFacing, -1L));
            }
            // The meteor is added to the scene as an external entity, so its timeline runs and
            // later applies the buffs around the mainX stored above.
            MeteoEntity meteor = new MeteoEntity(unit);
            unit.getScene().addExternalEntity(meteor);
        }
        super.onEvent(event);
    }

    public static class SojournerSorceressSkill5DOT extends SimpleDOT {
        private float totalDamage = 0;
        @Override
        public String getBuffName() {
            return "SojournerSorceressSkill5DOT";
        }

        @Override
        protected void doTick(Entity source) {
            super.doTick(source);
            // The difference is the damage this tick added to the running total. A tick that adds
            // more than zero but less than one, such as 12.0 to 12.4, shows the magic-immune
            // resist text on the source, while a gain of 0 or 8 shows nothing.
            float fillerDamage = getTotalDamage() - totalDamage;
            if (0 < fillerDamage && fillerDamage < 1) {
                EventHelper.dispatchEvent(EventPool.createCombatTextEvent(source, Strings.MAGIC_IMMUNE.toString(), RepresentationManager.CombatTextType.RESIST));
            }
            totalDamage = getTotalDamage();
        }
    }
}
