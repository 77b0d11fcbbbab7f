/*
 * Runs a cast that fires three decoy projectiles in a fan ahead of the caster and one projectile
 * at a randomly chosen enemy. Every projectile shares one effect, which poisons enemies in splash
 * range of the impact point and removes the decoys stored from the latest cast. onInitialize
 * builds that effect and an animation listener, and adds permanent buffs according to the skill
 * variant. The listener is attached on activation and detached on completion, and for variant 0 it
 * adds or removes invincibility on named animation events.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.prirevik.rpg.game.buff.GiantPlantInvincibleBuff;
import com.prirevik.rpg.game.buff.ImmovableBuff;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class GiantPlantSpewPoisonSkill extends CastingSkill {

    /**
     * An empty subclass gives this poison its own class, so targeting and buff checks can tell it
     * apart.
     */
    public static class GiantPlantPoisonDOT extends SimpleDOT {}

    private final int NUM_PROJECTILES = 3;
    private final float RADIUS = 4000.0f;

    private BaseProjectileEffect projectileEffect;
    /**
     * Holds only the decoys from the most recent cast; onCast clears it before filling it again.
     */
    private Array<Projectile> projectiles = new Array<Projectile>();
    /**
     * Created in onInitialize; onActivate and onComplete register and unregister this same
     * instance.
     */
    protected AnimationStateAdapter eventListener;

    @Override
    protected void acquireTarget() {
        // Cast at a random target
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit, BuffTargetTest.hasBuff(GiantPlantPoisonDOT.class));
        // Candidates are enemies filtered by a buff test on the poison DOT. When none pass, target
        // keeps whatever value it already had.
        if (targets.size == 0) {
            return;
        }
        // nextInt(size) picks an index from 0 to size-1 using the scene's random source.
        target = (Unit)targets.get(unit.getScene().getRnd().nextInt(targets.size));
        AIHelper.faceEntity(unit, target);
        // The pooled list goes back after use; only the chosen unit reference is kept.
        TargetingHelper.freeTargets(targets);
    }

    @Override
    protected String getCastAnimation() {
        return "spew_poison";
    }

    @Override
    protected boolean onActivate() {
        AnimationElement ae = unit.getAnimationElement();
        if (ae != null) {
            // Without an animation element no listener is attached, so the invincibility events
            // never fire.
            ae.getAnimState().addListener(eventListener);
        }
        return super.onActivate();
    }

    @Override
    protected void onCast() {
        acquireTarget();
        if (target == null) {
            return;
        }

        // Stops the removal in the impact effect from touching projectiles of earlier casts.
        projectiles.clear();

        // Spawn the projectiles
        for(int i = 0; i < NUM_PROJECTILES; i++){
            Vector3 pos = TempVars.obtainVec3();

            // True when the caster faces left; it flips the sign of the x offset so the fan points
            // the way the caster faces.
            boolean buuuuf = AIHelper.getDirection(unit) == Direction.LEFT;
            // The constant converts degrees to radians; for i = 0, 1 and 2 the angles are -10,
            // about -3.33 and about 3.33 degrees.
            float angle = (float)((-10.0f + i*(20.0f/NUM_PROJECTILES)) * 0.017453292519943295);
            // Aims each decoy at a point 4000 units from the caster along that angle, mirrored in
            // x when facing left.
            pos.set((float)(unit.getPosition().x + 4000.0f*Math.cos(angle)*(buuuuf?-1:1)), (float)(unit.getPosition().y + 4000.0f*Math.sin(angle)), pos.z);

            // A null target with an explicit position makes the projectile fly at that point
            // rather than at a unit.
            Projectile proj = ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill),
                    null, pos, damageProvider);
            projectiles.add(proj);

            TempVars.free(pos);
        }

        // Launch the projectile at the target
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), target, null, damageProvider);
    }

    @Override
    protected void onComplete() {
        // The base completion runs first, then the listener is detached so later animations cannot
        // toggle invincibility.
        super.onComplete();
        AnimationElement ae = unit.getAnimationElement();
        if (ae != null) {
            ae.getAnimState().removeListener(eventListener);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Applies to the shared damage provider, which is used by both the projectiles and the
        // poison DOT.
        damageProvider.setCanCauseHits(false);

        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile proj, Unit target, Vector3 location) {
                // Enemies within the skill's splash range of the impact location, whichever
                // projectile triggered it.
                Array<Unit> targets = TargetingHelper.getEnemyTargets(GiantPlantSpewPoisonSkill.this.unit,
                        RadiusTargetTest.create(location, GiantPlantSpewPoisonSkill.this.getSplashRange()));
                for(Entity e : targets){
                    // Each enemy gets a fresh DOT instance, with its tick interval taken from
                    // getY() cast to int and its duration from getEffectDuration().
                    e.addBuff(new GiantPlantPoisonDOT().initDamageProvider(GiantPlantSpewPoisonSkill.this.damageProvider)
                            .initTickInterval((int)GiantPlantSpewPoisonSkill.this.getY())
                            .initDuration(GiantPlantSpewPoisonSkill.this.getEffectDuration()), GiantPlantSpewPoisonSkill.this.unit);
                }
                TargetingHelper.freeTargets(targets);

                // Also kill the fake projectiles
                for(Projectile p : projectiles){
                    // Removes this cast's decoys from the scene; the list itself is emptied only
                    // on the next cast.
                    GiantPlantSpewPoisonSkill.this.unit.getScene().removeProjectile(p);
                }
            }
        };
        projectileEffect.setSplashRadius(getSplashRange());

        projectiles.clear();

        // Variants 0 and 1 get permanent steadfast; variant 1 gets plain invincibility, and
        // variant 0 gets invincibility that still allows DOTs. Variants 0 and 2 are also made
        // immovable.
        if(skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_0 || skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_1){
            unit.addBuff(new SteadfastBuff().initDuration(-1), unit);

            if(skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_1){
                unit.addBuff(new GiantPlantInvincibleBuff(), unit);
            }
            else{
                unit.addBuff(new GiantPlantInvincibleBuff().setAllowDOT(true), unit);
            }
        }

        if(skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_0 || skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_2){
            unit.addBuff(new ImmovableBuff(), unit);
        }

        // The first variant toggles invincibility on animation events
        eventListener = new AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                EventData data = event.getData();
                // Event names are compared exactly; only variant 0 reacts, adding a full
                // invincibility buff on one event and removing all of that buff class on the
                // other.
                if(skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_0 && data.getName().equals("trigger_add_invincible")){
                    unit.addBuff(new GiantPlantInvincibleBuff(), unit);
                }

                if(skill == SkillType.NPC_GIANT_PLANT_SPEW_POISON_0 && data.getName().equals("trigger_remove_invincible")){
                    unit.removeBuffs(GiantPlantInvincibleBuff.class);
                }
            }
        };
    }
}
