/*
 * Boss attack that strikes every enemy in front with a beam. After the attack cast animation,
 * onCast gathers those enemies and builds one short-lived projectile per target. Each projectile
 * waits BEAM_DURATION and then removes itself. Alongside that wait, a tween deals damage after
 * 0.15 seconds. The projectile is placed halfway between its launch point and the target, with
 * beam and hit particles drawn for 500. Initialization adds knockback of strength Y to the shared
 * damage provider, so every beam hit also knocks back.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class NpcBossAbyssDragonSkill0 extends CastingSkill {
    /**
     * Length of each projectile's pause action before its remove action runs.
     */
    protected static final long BEAM_DURATION = 300L;
    /**
     * 1000 / 2 = 500, used for both the beam and the hit particles.
     */
    private static final int PARTICLE_DURATION = (int)(1000L/2L);

    protected BaseProjectileEffect projectileEffect;
    /**
     * Holds the pooled array from TargetingHelper; onCast frees it at the end, so it must not be
     * read afterwards.
     */
    private Array<Unit> targets = new Array<>();

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected void onCast() {
        // get all targets in front of the boss
        targets = TargetingHelper.getEnemyTargets(unit, TargetingHelper.IN_FRONT);

        if (targets.size < 0) {
            return;
        }

        // for each target create a projectile
        for (final Unit target : targets) {
            // Each target gets its own projectile, so every enemy in front is hit independently.
            createProjectile(target);
        }

        // Returns the array to the TempVars pool.
        TempVars.free(targets);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Runs the base first so damageProvider is available. Every projectile shares this
        // provider, so each hit carries the knockback.
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getY()));
    }

    private void createProjectile(final Entity target) {
        // Create a new projectile
        final Projectile projectile = new Projectile(unit.getScene(), unit);
        projectile.setDamageProvider(damageProvider);
        projectile.setType(getProjectileType());
        projectile.addSimAction(ActionPool.createPauseAction(projectile, BEAM_DURATION));
        // Damage comes from this delayed callback, through the projectile's provider, so its
        // on-hit triggers fire when it runs.
        Tween pVolumeAdjusted = Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                CombatHelper.doDamageToTarget(unit, projectile.getDamageProvider(), target);
            }
        }).delay(0.15f);
        projectile.addParallelSimAction(ActionPool.createTweenAction(projectile, (BaseTween) pVolumeAdjusted));
        // Queued after the pause, so the projectile is removed once BEAM_DURATION has passed.
        projectile.addSimAction(ActionPool.createRemoveAction(projectile));
        projectile.setPosition(unit.getPosition());
        ProjectileHelper.adjustLaunchPosition(unit, projectile);
        
        // Calculate the target position
        Vector3 targetPos = TempVars.obtainVec3();
        // targetPos is a pooled vector, freed at the end of this method.
        ProjectileHelper.calculateTargetPosition(target, getProjectileType(), targetPos);

        // Position the projectile
        Vector3 grav = TempVars.obtainVec3().set(targetPos).sub(
                projectile.getPosition());
        // grav is the vector from launch point to target. The launch position and target are
        // recorded before the projectile is moved.
        projectile.setLaunchPosition(projectile.getPosition());
            projectile.setLaunchTarget(targetPos);
        // Yaw is measured from the launch position, before the midpoint shift below.
        projectile.setYaw(AIHelper.getAngleBetween(projectile, target));
        
        // Offset the projectile from its launch position
        grav.scl(0.5f);
        // Halving grav moves the projectile to the midpoint: launch (0,0,0) and target (400,100,0)
        // put it at (200,50,0).
        projectile.setPosition(projectile.getPosition().x + grav.x, projectile.getPosition().y + grav.y, projectile.getPosition().z + grav.z);
        unit.getScene().addProjectile(projectile);
        ProjectileHelper.createBeamProjectile(target, unit, getProjectileType(), PARTICLE_DURATION);

        // Hit particle on the target's hit location bone
        Bone bone = AnimationHelper.getBone(target, "hit_location_bone");
        // A target without this bone gets no hit particle; the particle is mirrored when the boss
        // faces left.
        if (bone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target, bone, ParticleType.MonsterBossAbyssDragon_Attack_Hit, AIHelper.getDirection(unit)==Direction.LEFT, PARTICLE_DURATION));
        }

        // Both pooled vectors go back to TempVars here and must not be held afterwards.
        TempVars.free(grav);
        TempVars.free(targetPos);
    }
}
