/*
 * A passive that, at initialization, gives every ally two buffs linked back to this skill. One
 * multiplies water damage the ally deals by 1 + X; the other multiplies fire damage the ally takes
 * by 1 - Y. The buffs read X and Y from the linked skill on each hit rather than storing them, so
 * current values always apply.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState2;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class AquaticManSkill5 extends PassiveCombatSkill
{

	@Override
	protected void onInitialize()
	{
		// Allies are gathered only here, so units that appear later get no buffs from this skill.
		Array<Unit> allies = TargetingHelper.getAllyTargets(unit);
		for (Entity entity : allies)
		{
			AquaticManWaterDamageIncrease waterDamageIncreaseBuff = new AquaticManWaterDamageIncrease();
			waterDamageIncreaseBuff.connectSourceSkill(this);
			entity.addBuff(waterDamageIncreaseBuff, this.unit);

			AquaticManFireProtection fireProtectionBuff = new AquaticManFireProtection();
			fireProtectionBuff.connectSourceSkill(this);
			entity.addBuff(fireProtectionBuff, this.unit);
		}
		TargetingHelper.freeTargets(allies);
	}
	
	public static class AquaticManWaterDamageIncrease implements IBuff, IModifyDamageDealtState2, ISkillAwareBuff
	{
		/**
		 * Set by connectSourceSkill; modifyDamage reads this field rather than its own skill
		 * parameter, so the buff must be connected before any hit.
		 */
		private CombatSkill skill;

		@Override
		public String getBuffName()
		{
			return "AquaticManWaterDamageIncrease";
		}
		
		@Override
		public float modifyDamage(Entity attacker, Entity receiver, float dmg, DamageSource source, CombatSkill skill)
		{
			if (source.getSubType() == DamageSource.DamageSubType.WATER)
				dmg *= 1.0f + this.skill.getX();
			return dmg;
		}

		@Override
		public void connectSourceSkill(CombatSkill skill)
		{
			this.skill = skill;
		}
	}

	public static class AquaticManFireProtection implements IBuff, IModifyTakenDamageStage2, ISkillAwareBuff
	{
		private CombatSkill skill;

		@Override
		public String getBuffName()
		{
			return "AquaticManFireProtection";
		}
		
		@Override
		public float modifyDamage(Entity attacker, Entity receiver, float dmg, DamageSource source, CombatSkill skill)
		{
			if (source.getSubType() == DamageSource.DamageSubType.FIRE)
				dmg *= 1.0f - this.skill.getY();
			return dmg;
		}
		
		@Override
		public float getModifyTakenDamagePriority()
		{
			return 0.0f;
		}

		@Override
		public void connectSourceSkill(CombatSkill skill)
		{
			this.skill = skill;
		}
	}
}
