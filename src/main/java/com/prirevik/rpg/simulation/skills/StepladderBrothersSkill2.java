/*
 * Self-buff skill: the cast itself does nothing. When the animation fires a named hit event, the
 * caster gains a timed buff that subtracts a flat amount from each physical hit it takes.
 * Recasting while the buff is active adds time to the existing one.
 */
package com.prirevik.rpg.simulation.skills;

import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.ui.resources.Strings;

public class StepladderBrothersSkill2 extends CastingSkill {

	@Override
	protected void onInitialize() {
		super.onInitialize();
		damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.NONE);
	}

	@Override
	protected String getCastAnimation() {
		return AnimationType.skill2.name();
	}

	@Override
	protected void onCast() {
	}

	@Override
	protected void onEvent(Event event) {
		// The event name is compared ignoring case; any other animation event is ignored.
		if (event.getData().getName().equalsIgnoreCase("vfx_skill2_hit_01")) {
			StepladderBrothersPhysicalCutBuff buff = new StepladderBrothersPhysicalCutBuff();
			buff.connectSourceSkill(this);
			buff.initDuration(getEffectDuration());
			unit.addBuff(buff, unit);
		}
	}

	public static class StepladderBrothersPhysicalCutBuff extends SimpleDurationBuff implements
			IModifyTakenDamageStage2, ISkillAwareBuff {

		/**
		 * The skill whose X sets the reduction; connectSourceSkill must be called before
		 * modifyDamage runs.
		 */
		private CombatSkill skill;

		@Override
		public float getModifyTakenDamagePriority() {
			return 0f;
		}

		@Override
		public void connectSourceSkill(CombatSkill skill) {
			this.skill = skill;
		}

		@Override
		protected StackingEffect getStackingEffect(IBuff newBuff) {
			if (newBuff instanceof StepladderBrothersPhysicalCutBuff) {
				return StackingEffect.ADD_TIME_KEEP_OLD;
			}

			return super.getStackingEffect(newBuff);
		}

		@Override
		public float modifyDamage(Entity source, Entity target, float damage, DamageSource damageSource,
				CombatSkill skill) {
			// Example with X = 30: a 50-point physical hit returns 20, and a 20-point one returns
			// -10 and shows the invincible text.
			float toReturn = damage;
			if (damageSource.getSourceType() == DamageSource.DamageSourceType.PHYSICAL) {
				toReturn = damage - this.skill.getX();
			}
			// Non-physical damage passes through unchanged but is checked too, so a hit already at
			// zero or less also shows the text.
			if (toReturn <= 0) {
				EventHelper.dispatchEvent(EventPool.createCombatTextEvent(target, Strings.INVINCIBLE.toString(),
						RepresentationManager.CombatTextType.RESIST));
			}
			return toReturn;
		}
	}
}
