/*
 * Fires volleys of projectiles at up to three enemies within cast range over a five-part cast
 * animation. onActivate gathers those enemies, orders them with the comparator and keeps the first
 * three, refusing activation when none remain. onTriggerEffect then fires one volley per trigger
 * event, and onComplete returns the pooled target list. Each volley spreads five projectiles
 * across the splash width, and only the first carries the damaging effect.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileAction;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.Comparator;

public class CatapultKnightSkill1 extends MultiAnimationSkill {
	public static final int MAX_TARGETS = 3; 	
	public static final int PROJECTILES_PER_SHOT = 5;
		
	/**
	 * Orders enemies in front of the unit before those behind, then nearer before farther; equal
	 * range gives 0.
	 */
	protected Comparator<Unit> compare = new Comparator<Unit>() {
		@Override
		public int compare(Unit o1, Unit o2) {
			boolean in1 = AIHelper.inFront(unit, o1);
			boolean in2 = AIHelper.inFront(unit, o2);
			if(in1 != in2) {
				if(in1)
					return -1;
				else
					return 1;
			}
			float range1 = AIHelper.getRange(unit, o1);
			float range2 = AIHelper.getRange(unit, o2);
			if(range1 < range2) {
				return -1;
			} else if(range2 < range1) {
				return 1;
			} else {
				return 0;
			}

		}
	};
	
	protected BaseProjectileEffect projectileEffect;
	protected EmptyProjectileEffect noDamageEffect;
	/**
	 * Index of the projectile being built in the current volley, exposed through getProjectileNum;
	 * it ends each volley at PROJECTILES_PER_SHOT.
	 */
	protected int projectileNum;
	private Array<Unit> targets;

	/**
	 * Start, three loops and end, played in order as the cast and shared by all instances.
	 */
	private static Array<String> ANIMATIONS = new Array<String>();
	static {
		ANIMATIONS.add("skill1_start");
		ANIMATIONS.add("skill1_loop");
		ANIMATIONS.add("skill1_loop");
		ANIMATIONS.add("skill1_loop");
		ANIMATIONS.add("skill1_end");
	}

    @Override
    protected Array<String> getCastAnimations() {
        return ANIMATIONS;
    }
    
	public int getProjectileNum() {
		return projectileNum;
	}

    @Override
	protected boolean onActivate() {
		if (!super.onActivate()) {
			return false;
		}
		// The list comes from TempVars, so every path that drops it frees it: here when it is
		// empty, and otherwise in onComplete.
		targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getCastRange()));
		targets.sort(compare);
		targets.truncate(MAX_TARGETS);		
		projectileNum = 0;
		if(targets.size == 0) {
			TempVars.free(targets);
			targets = null;
			return false;
		}
		return true;
	}
	
    @Override
	protected void onComplete() {
		super.onComplete();
		if(targets != null) {
			TempVars.free(targets);
			targets = null;
		}
	}
			
	@Override
	protected void onInitialize() {
		super.onInitialize();
		projectileEffect = new BaseProjectileEffect(unit);
		projectileEffect.setSplashRadius(getSplashRange());

		noDamageEffect = new EmptyProjectileEffect(unit);
	}
	
	@Override
	protected void onTriggerEffect(Event event) {
		Unit currentTarget;
		// Trigger n aims at target n, and once triggers run past the list the last target is
		// reused. With two targets, triggers 0, 1 and 2 aim at targets 0, 1 and 1.
		if(triggerCount + 1 >= targets.size) {
			currentTarget = targets.get(targets.size - 1);
		} else {
			currentTarget = targets.get(triggerCount);
		}
		
		AIHelper.faceEntity(unit, currentTarget);
		float splashWidth = getSplashRange();
		
		Vector3 tempVector = TempVars.obtainVec3();
		// factor mirrors the spread to match the facing that faceEntity just set.
		float factor = AIHelper.getDirection(unit) == Direction.RIGHT ? 1.0f : -1.0f;
		// only the first projectile deals damage, the rest follow it within a small angle spread
		ProjectileAction action = null;
		for(projectileNum = 0; projectileNum < PROJECTILES_PER_SHOT; projectileNum ++) {
			tempVector.set(currentTarget.getPosition());
			// Offsets start at minus half the splash width and step by width / 5, then are
			// multiplied by factor. Width 100 gives -50, -30, -10, 10 and 30.
			tempVector.x += factor * ((-splashWidth / 2f) + (projectileNum * splashWidth / PROJECTILES_PER_SHOT));
			// The first projectile gets the damaging effect and a plain directed attack; the rest
			// use noDamageEffect.
			if(action == null) {
				Projectile projectile = ProjectileHelper.createProjectile(
					unit,
					null,
					projectileEffect,
					getProjectileType(),
					currentTarget, 
					tempVector, 
					damageProvider);
				IScene scene = unit.getScene();
				action = ProjectileAction.makeDirectedAttack(projectile, currentTarget, projectile.getLaunchTarget());
				projectile.addSimAction(action);
				scene.addProjectile(projectile);
			} else {
				Projectile projectile = ProjectileHelper.createProjectile(
					unit,
					null,
					noDamageEffect,
					getProjectileType(),
					currentTarget, 
					tempVector, 
					damageProvider);
				IScene scene = unit.getScene();
				// angle holds the first projectile's horizontal speed. atan2 of its vertical speed
				// over that gives the first projectile's elevation, and each follower is limited
				// to 0.157 radians on either side of it.
				float angle = Vector2.len(action.getVelocity().x, action.getVelocity().y);
				float worldAngle = MathUtils.atan2(action.getVelocity().z, angle);
				projectile.addSimAction(ProjectileAction.makeDirectedAttack(projectile, currentTarget, projectile.getLaunchTarget(), worldAngle - 0.15707964f, worldAngle + 0.15707964f));
				scene.addProjectile(projectile);
			}
		}
		TempVars.free(tempVector);
	}
}
