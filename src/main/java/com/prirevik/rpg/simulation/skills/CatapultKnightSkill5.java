/*
 * Passive skill that, during initialization, attaches one CatapultKnightDamageIncrease buff to
 * each ally found at that moment, and links each buff back to this skill. Allies that appear later
 * receive nothing from this code. The buff raises damage in modifyDamage using the defender's
 * attack speed modifier and the skill's X value.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICopyableBuff;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState2;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * Gives a "damage increase" buff to all allies.
 * 
 * It is only applied once, when the skill is initialized.
 */
public class CatapultKnightSkill5 extends PassiveCombatSkill {

	@Override
	protected void onInitialize() {
		
		// The list is pooled and handed back through freeTargets after the loop.
		Array<Unit> allyUnits = TargetingHelper.getAllyTargets(this.unit);
		for(Entity u : allyUnits) {
			
			CatapultKnightDamageIncrease buff = new CatapultKnightDamageIncrease(); //the buff applied
			buff.connectSourceSkill(this);
			u.addBuff(buff, this.unit);
		}
		TargetingHelper.freeTargets(allyUnits);
	}
	
	public static class CatapultKnightDamageIncrease implements IBuff, ICopyableBuff, IModifyDamageDealtState2, ISkillAwareBuff {

		private CombatSkill skill;
		@Override
		public void connectSourceSkill(CombatSkill skill) {
			this.skill = skill;
		}

		/**
		 * Copies share the same skill reference, so makeInstance followed by copyTo yields a buff
		 * that still reads this skill.
		 */
		@Override
		public void copyTo(IBuff buff) {
			((CatapultKnightDamageIncrease)buff).skill = skill;

		}

		@Override
		public String getBuffName() {
			return "CatapultKnightDamageIncrease";
		}

		@Override
		public IBuff makeInstance() {
			return new CatapultKnightDamageIncrease();
		}

		/**
		 * Only a Unit defender whose attack speed modifier is above 1 changes the damage: the
		 * excess is taken as a percent and multiplied by X. Modifier 1.2 and X 0.01 give 1 + 20 *
		 * 0.01 = 1.2, so 100 damage becomes 120, while a modifier of 1 or less returns the damage
		 * unchanged. skill must already be set by connectSourceSkill or copyTo.
		 */
		@Override
		public float modifyDamage(Entity attacker, Entity defender, float damage,
				DamageSource damageSource, CombatSkill source) {
			if(defender instanceof Unit) {
				float modifier = ((Unit)defender).getStat(StatType.ATTACK_SPEED_MODIFIER);
				if(modifier > 1) {
					modifier = modifier - 1;
					float percent = modifier * 100;
					modifier = 1 + percent * skill.getX();
					damage *= modifier;
				}
			}
			return damage;
		}
		
	}

}
