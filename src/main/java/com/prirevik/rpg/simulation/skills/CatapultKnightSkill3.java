/*
 * The target is chosen in onCast when the cast fires, not at activation, and replaces any earlier
 * one; if none exists nothing is launched. The splash effect is built once in onInitialize with
 * the skill's splash range and reused for every cast.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

/**
 * Launches a splash projectile at a random enemy.
 */
public class CatapultKnightSkill3 extends CastingSkill {
	
	private BaseProjectileEffect projectileEffect;

	@Override
	protected String getCastAnimation() {	
		return AnimationType.skill3.name();
	}

	@Override
	protected void onCast() {
		target = TargetingHelper.getRandomCombatTarget(unit);
		if(target == null) {
			return;
		}
		ProjectileHelper.launchProjectile(
			unit, 
			null, 
			projectileEffect, 
			getProjectileType(), 
			target, 
			null, 
			damageProvider);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		projectileEffect = new BaseProjectileEffect(unit);
		projectileEffect.setSplashRadius(getSplashRange());
	}
}
