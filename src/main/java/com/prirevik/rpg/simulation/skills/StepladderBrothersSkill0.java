/*
 * Basic attack that fires one projectile at a random combat target and plays the attack sound on
 * that projectile.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class StepladderBrothersSkill0 extends AttackSkill {

	@Override
	protected void onInitialize() {
		// Keeps any provider already assigned; otherwise it builds one from X and flags it as a
		// basic attack before the parent initializes.
		if (damageProvider == null) {
			damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
			damageProvider.getDamageSource().setBasicAttack(true);
		}

		super.onInitialize();
	}

	@Override
	protected void onCast() {
		target = TargetingHelper.getRandomCombatTarget(unit);
		// No target means no projectile and no sound.
		if (target == null) {
			return;
		}

		Projectile projectile = ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect,
				getProjectileType(), target, null, this.damageProvider);

		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(projectile,
				Sounds.hero_stepladder_brothers_attack_projectile.getAsset()));
	}
}
