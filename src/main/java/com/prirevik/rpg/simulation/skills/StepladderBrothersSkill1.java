/*
 * Fires a projectile at a random combat target. Each unit it hits loses armor in stacks that only
 * grow, and is stunned in a way that clears all its current actions. The projectile effect is
 * built once and applies both debuffs on every hit. Each cast only picks a target, launches and
 * plays the sound.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class StepladderBrothersSkill1 extends CastingSkill {

	private BaseProjectileEffect projectileEffect;

	@Override
	protected void onInitialize() {
		super.onInitialize();

		this.projectileEffect = new BaseProjectileEffect(unit) {
			@Override
			public void doActionEffect(Projectile projectile, Unit target, Vector3 targetLocation) {
				super.doActionEffect(projectile, target, targetLocation);

				if (target != null) {
					StepladderBrothersArmorDeBuff armorDeBuff;
					if (target.hasBuff(StepladderBrothersArmorDeBuff.class)) {
						armorDeBuff = target.getBuff(StepladderBrothersArmorDeBuff.class);
						// A repeat hit raises the count on the buff already on the target, and
						// that same instance is re-initialized and added again below.
						armorDeBuff.stacks++;
					} else {
						armorDeBuff = new StepladderBrothersArmorDeBuff();
						armorDeBuff.initDuration(-1L);
					}

					ObjectMap<StatType, Object> armorReduction = new ObjectMap<StatType, Object>();
					// The whole reduction is rebuilt from the count, so with Y = 5 the first hit
					// removes 5 armor and the third removes 15 in total, with no cap.
					armorReduction.put(StatType.ARMOR, armorDeBuff.stacks * StepladderBrothersSkill1.this.getY());

					armorDeBuff.initStatModification(armorReduction);
					target.addBuff(armorDeBuff, StepladderBrothersSkill1.this.unit);
					target.addBuff(
							new StepladderBrothersStunDeBuff()
									.initEffectiveLevel(StepladderBrothersSkill1.this.getEffectiveLevel())
									.initDuration(StepladderBrothersSkill1.this.getEffectDuration()),
							StepladderBrothersSkill1.this.unit);
				}
			}
		};

		// Assigned after super.onInitialize(), so this X-based provider replaces whatever the
		// parent set.
		damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
	}

	@Override
	protected String getCastAnimation() {
		return AnimationType.skill1.name();
	}

	@Override
	protected void onCast() {
		target = TargetingHelper.getRandomCombatTarget(unit);
		if (target == null) {
			return;
		}

		Projectile projectile = ProjectileHelper.launchProjectile(unit, null, projectileEffect, getProjectileType(),
				target, null, damageProvider);
		EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(projectile,
				Sounds.hero_stepladder_brothers_attack_projectile.getAsset()));
	}

	static class StepladderBrothersArmorDeBuff extends StatSubtractionBuff implements IVoidableBuff {
		/**
		 * Public so the projectile effect above can raise the count directly.
		 */
		public int stacks = 1;

		private StepladderBrothersArmorDeBuff() {
		}

		@Override
		protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff) {
			if (newBuff instanceof StepladderBrothersArmorDeBuff) {
				// no need to do anything... this will potentially just stack up stacks until voided
				return SimpleDurationBuff.StackingEffect.KEEP_NEW;
			}

			return super.getStackingEffect(newBuff);
		}
	}

	static class StepladderBrothersStunDeBuff extends SimpleStunBuff {

		private StepladderBrothersStunDeBuff() {
		}

		@Override
		protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff) {
			if (newBuff instanceof StepladderBrothersStunDeBuff) {
				// A second stun while one is active adds its time to the existing stun instead of
				// replacing it.
				return SimpleDurationBuff.StackingEffect.ADD_TIME_KEEP_OLD;
			}

			return super.getStackingEffect(newBuff);
		}

		@Override
		public void onAdd(final Entity target) {
			// On the next frame, clear all of the unit's actions and pause it.
			target.getScene().addDelayedAction(new Runnable() {
				@Override
				public void run() {
					// Runs as a scene delayed action rather than inside onAdd; both action queues
					// are emptied and a pause of Long.MAX_VALUE is queued in their place.
					target.clearSimActions(false);
					target.clearParallelSimActions(false);
					target.addSimAction(ActionPool.createPauseAction(target, Long.MAX_VALUE));
				}
			});
		}
	}

}
