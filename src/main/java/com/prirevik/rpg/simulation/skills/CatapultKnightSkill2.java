/*
 * Fires one projectile per trigger event over a three-part cast. Each hit deals the skill's
 * damage, and if BuffHelper.tryDebuff succeeds it also blinds the struck unit with a BlindBuff at
 * this skill's effective level and effect duration. Activation needs a target. A trigger whose
 * target is missing or at zero HP looks for a new one first and skips the shot if none is found.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;

public class CatapultKnightSkill2 extends MultiAnimationSkill {
	private BaseProjectileEffect projectileEffect;

	private static Array<String> ANIMATIONS = new Array<String>();
	static {
		ANIMATIONS.add("skill1_start");
		ANIMATIONS.add("skill2_loop");
		ANIMATIONS.add("skill1_end");
	}

	@Override
	protected Array<String> getCastAnimations() {
		return ANIMATIONS;
	}

	@Override
	protected boolean onActivate() {
		if (target == null) {
			return false;
		}
		return super.onActivate();
	}
		
	@Override
	protected void onInitialize() {
		super.onInitialize();
		// Anonymous effect, so each hit runs the base effect first and then the blind attempt.
		projectileEffect = new BaseProjectileEffect(unit) {
			@Override
			public void doActionEffect(Projectile p, Unit targ, Vector3 pos) {
				super.doActionEffect(p, targ, pos);
				if(BuffHelper.tryDebuff(CatapultKnightSkill2.this.unit, targ, CatapultKnightSkill2.this)) {
					targ.addBuff(new BlindBuff().initEffectiveLevel(CatapultKnightSkill2.this.getEffectiveLevel()).initDuration(CatapultKnightSkill2.this.getEffectDuration()), CatapultKnightSkill2.this.unit);
				}
			}
		};
	}
	
	@Override
	protected void onTriggerEffect(Event event) {
		if(target == null || target.getHP() <= 0) {
			acquireTarget();
			if(target == null) {
				return;
			}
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
}
