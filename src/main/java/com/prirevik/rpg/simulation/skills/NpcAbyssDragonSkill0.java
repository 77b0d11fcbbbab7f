/*
 * Casting attack for a dragon NPC that fires one short-lived beam projectile at each enemy in
 * front of it. onCast gathers the targets, and createProjectile builds each projectile: it is
 * placed halfway between its launch point and the target, deals damage through a delayed tween
 * callback during a 300 ms pause, and is then removed. Beam and hit particles are spawned
 * alongside, and every hit carries a knockback trigger added at initialization.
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

public class NpcAbyssDragonSkill0 extends CastingSkill {

	/**
	 * How long, in milliseconds, each projectile stays in the scene before its remove action runs.
	 */
	protected static final long BEAM_DURATION = 300;
	private static final int PARTICLE_DURATION = 500;
	protected BaseProjectileEffect projectileEffect;

	private Array<Unit> targets = new Array<Unit>();

	@Override
	protected String getCastAnimation() {
		return AnimationType.attack.name();
	}

	private void createProjectile(final Entity target) {
		final Projectile projectile = new Projectile(unit.getScene(), unit);

        projectile.setDamageProvider(this.damageProvider);
        projectile.setType(this.getProjectileType());
        Vector3 targetPosition;
        // Sequential actions run pause then remove, and the damage tween runs in parallel with the
        // pause.
        projectile.addSimAction(ActionPool.createPauseAction(projectile, BEAM_DURATION));
        // Damage is dealt by a delayed tween callback running alongside the beam pause
        projectile.addParallelSimAction(ActionPool.createTweenAction(projectile,
        		Tween.call(new TweenCallback() {

            // The callback runs 0.15 s into the 300 ms pause, so damage lands before the
            // projectile is removed.
            public void onEvent(int type, BaseTween<?> source) {
                CombatHelper.doDamageToTarget(unit, projectile.getDamageProvider(), target);
            }
        	}).delay(0.15F)));

        projectile.addSimAction(ActionPool.createRemoveAction(projectile));

        projectile.setPosition(unit.getPosition());
        // The launch point starts at the unit's position and is then adjusted for where the
        // projectile leaves the caster.
        ProjectileHelper.adjustLaunchPosition(unit, projectile);
             
        targetPosition = TempVars.obtainVec3();
        ProjectileHelper.calculateTargetPosition(target, getProjectileType(), targetPosition);
        // Vector from the adjusted launch point to the target position.
        final Vector3 oldLaunchPosition = TempVars.obtainVec3().set(targetPosition).sub(projectile.getPosition());
        projectile.setLaunchPosition(projectile.getPosition());
        projectile.setLaunchTarget(targetPosition);
        projectile.setYaw(AIHelper.getAngleBetween(projectile, target));
        // Example: launch (100, 0, 50) and target (500, 0, 50) give offset (400, 0, 0), halved to
        // (200, 0, 0), which puts the projectile at (300, 0, 50), midway along the beam.
        oldLaunchPosition.scl(0.5f);
        projectile.setPosition(projectile.getPosition().x + oldLaunchPosition.x, projectile.getPosition().y + oldLaunchPosition.y, projectile.getPosition().z + oldLaunchPosition.z);
        unit.getScene().addProjectile(projectile);
        // The visible beam from caster to target lasts PARTICLE_DURATION milliseconds.
        ProjectileHelper.createBeamProjectile(target, unit, getProjectileType(), PARTICLE_DURATION);

        Bone hitLocationBone = AnimationHelper.getBone(target, "hit_location_bone");
        // The hit particle appears only when the target has this bone, and it is mirrored when the
        // caster faces left.
        if(hitLocationBone != null) {
			ParticleType type = ParticleType.MonsterBlueDragon_Attack_Hit;
			EventHelper.dispatchEvent(
				EventPool.createSpawnParticleEvent(
					target,
					hitLocationBone,
					type,
					AIHelper.getDirection(unit) == Direction.LEFT,
					PARTICLE_DURATION));
		}
        // Both pooled vectors go back to TempVars after their last use.
        TempVars.free(oldLaunchPosition);
        TempVars.free(targetPosition);

	}

	@Override
	protected void onCast() {
		targets = TargetingHelper.getEnemyTargets(unit, TargetingHelper.IN_FRONT);

		if(targets.size < 0) {
			return;
		}

		// One projectile per target, each with its own damage callback.
		for(Entity entity : targets)
		{
			createProjectile(entity);
		}
		TempVars.free(targets);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		// The knockback trigger built from getY() sits on the shared damage provider, so every
		// projectile's hit applies it.
		this.damageProvider.addOnHitTrigger(new KnockbackOnHit(this.getY()));
	}
}
