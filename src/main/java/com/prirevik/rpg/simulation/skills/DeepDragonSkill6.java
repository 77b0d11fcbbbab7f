/*
 * Sends a DEEP_DRAGON_6 projectile from the caster's "leg_back4-f" bone to each ally carrying the
 * skill's target tag. A one-second position tween and a 0.2 s pause carry each projectile to its
 * ally. A call-only timeline then gives that ally a new DeepDragonSkill6Buff if it still has HP,
 * and a remove action ends the projectile. The buff is an inner class, so it reads the skill's X
 * and effect duration when built. It subtracts -X from FIRE_DMG_REDUX and drives its own
 * heal-over-time from its update. It removes itself when combat ends and returns true when one of
 * four named stun buffs is added. onInitialize registers the buff's particle trace before the base
 * initialization.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.EntityRenderable;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IOnCombatDoneBuff;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.SimpleHealOverTime;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.TweenAction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class DeepDragonSkill6 extends CastingSkill {
    
    @Override protected String getCastAnimation() { return AnimationType.attack.name(); }
    @Override
    protected void onCast() {
        Array<Unit> allyTargets = TargetingHelper.getAllyTargets(unit, HeroTagTargetTest.HasTag(SkillStats.getTargetTag(getSkillType())));
        for (Iterator<Unit> i = allyTargets.iterator(); i.hasNext(); ) {
            // This local hides the caster field, but addBuffToTargets still reads the field `unit`
            // as the caster.
            Unit unit = i.next();
            addBuffToTargets(unit);
        }
        TempVars.free(allyTargets);
    }
    
    private void addBuffToTargets(final Unit toUnit) {
        if (toUnit == null) return;
        
        final Vector3 startPos = TempVars.obtainVec3();
        final Vector3 endPos = TempVars.obtainVec3();
        
        // The start point comes from a caster bone, the end point from the ally, both for the same
        // projectile type.
        ProjectileHelper.calculateTargetPosition(unit, ProjectileType.DEEP_DRAGON_6, startPos, "leg_back4-f");
        ProjectileHelper.calculateTargetPosition(toUnit, ProjectileType.DEEP_DRAGON_6, endPos);
        
        // create the projectile
        final Projectile projectile = ProjectileHelper.createProjectile(unit, startPos, null, ProjectileType.DEEP_DRAGON_6, toUnit,
                endPos, null);
        Timeline timeline = Timeline.createSequence();
        // target copies the three floats, so endPos can be freed at the end of this method.
        timeline.push(Tween.to(projectile.getPosition(), 7, 1f).target(endPos.x, endPos.y, endPos.z));
        // The pause delays the buff by 0.2 s after arrival, about 1.2 s after the cast.
        timeline.pushPause(0.2f);

        // start the tweening of the projectile's position data
        TweenAction action = ActionPool.createTweenAction(projectile, timeline);

        // apply the buff to the ally when the projectile arrives
        Timeline onHit = Timeline.createSequence();
        onHit.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Allies that died during the flight get nothing; each arrival builds a fresh
                // buff.
                if (toUnit != null && toUnit.getHP() > 0) {
                    DeepDragonSkill6Buff deepDragonSkill6Buff = new DeepDragonSkill6Buff();
                    toUnit.addBuff(deepDragonSkill6Buff, unit);
                }
            }
        }));
        TweenAction tweenAction = ActionPool.createTweenAction(projectile, onHit);

        // add actions to the projectile's sim queue to initiate its flight and end of life
        projectile.addSimAction(action);
        projectile.addSimAction(tweenAction);
        // Queued in this order: flight, buff callback, removal.
        projectile.addSimAction(ActionPool.createRemoveAction(projectile));

        // let the scene know there's a projectile out there
        unit.getScene().addProjectile(projectile);
        
        // One sound per ally, played at launch rather than on arrival.
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_deep_dragon_skill6_hit.getAsset()));

        TempVars.free(endPos);
        TempVars.free(startPos);
    }
    
    /**
     * Non-static, so each instance captures the casting skill and takes its current X and duration
     * in the constructor.
     */
    class DeepDragonSkill6Buff extends StatSubtractionBuff implements IOnCombatDoneBuff, IOtherBuffAddAwareBuff {
        SimpleHealOverTime healBuff;
        final int HEAL_INTERVAL_TIME = 1000;

        DeepDragonSkill6Buff() {
            ObjectMap statModifiers = new ObjectMap();
            // The stat modification holds -X for FIRE_DMG_REDUX.
            statModifiers.put(StatType.FIRE_DMG_REDUX, -DeepDragonSkill6.this.getX());
            initStatModification(statModifiers);
            initDuration(DeepDragonSkill6.this.getEffectDuration());
            // Heal amount follows DamageFunction.Y; healBuff is never added to the entity and only
            // ticks through update below.
            SkillDamageProvider healProvider = SkillDamageProvider.makeHeal(DeepDragonSkill6.this, SkillDamageProvider.DamageFunction.Y);
            healBuff = new SimpleHealOverTime();
            healBuff.initDamageProvider(healProvider);
            healBuff.initTickInterval(HEAL_INTERVAL_TIME);
            // Same duration as the outer buff, narrowed to int for the heal.
            healBuff.initDuration((int)DeepDragonSkill6.this.getEffectDuration());
        }
        
        @Override
        public String getBuffName() {
            // Gives "DeepDragonSkill6Buff", the same simple-name form that onOtherBuffAdd compares
            // against.
            return getClass().getSimpleName();
        }
        
        @Override
        public void onCombatDone(Entity parent) {
            // Removes every buff of this class on the parent, not only this instance.
            parent.removeBuffs(DeepDragonSkill6Buff.class);
        }

        @Override
        public boolean onOtherBuffAdd(Entity parent, Entity giver, IBuff addedBuff) {
            // Returns true only for these four exact names, one of them a literal string rather
            // than a class name.
            return (addedBuff.getBuffName().equals(SimpleStunBuff.class.getSimpleName()) 
                    || addedBuff.getBuffName().equals("StepladderBrothersStunDeBuff") 
                    || addedBuff.getBuffName().equals(DustDevilSkill1.DustDevilStun.class.getSimpleName()) 
                    || addedBuff.getBuffName().equals(StormDragonSkill5.StormDragonStunBuff.class.getSimpleName()));
        }
        
        @Override
        public void update(Entity parent, long time) {
            super.update(parent, time);
            // The heal advances by the same time as the stat buff, so both run on one clock.
            healBuff.update(parent, time);
        }
        
        
    }
    

    @Override
    protected void onInitialize() {
        // The particle trace is registered for the buff class before the base initialization runs.
        EntityRenderable.addBuffParticleBoneTrace(DeepDragonSkill6Buff.class, ParticleType.HeroDeepDragon_Skill6_Effect, "hit_location_bone", true);
        super.onInitialize();
    }
}
