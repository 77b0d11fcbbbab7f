/*
 * On activation, gives every ally a one-shot buff that adds this skill's damage to that ally's
 * next basic attack. The buff is an inner class that reads the outer skill's damageProvider, so
 * onInitialize must have set it first. An unlimited trigger range and an always-true target check
 * let activation go ahead wherever the enemies are.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState1;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class AngelicHeraldSkill4 extends CombatSkill 
{
	protected SkillDamageProvider damageProvider;
	
	@Override
	public float getTriggerRange()
	{
		return Float.MAX_VALUE;
	}

	@Override
	protected boolean isTargetAvailable()
	{
		return true;
	}

	@Override
	protected boolean onActivate()
	{
		Array<Unit> allyTargets = TargetingHelper.getAllyTargets(unit);
		for(Unit ally : allyTargets)
		{
			// Each ally gets its own buff instance, so one ally using up its buff leaves the
			// others' buffs in place.
			ally.addBuff(new AngelicHeraldSkill4AttackBuff(), unit);
		}
		TempVars.free(allyTargets);
		return true;
	}
	
	@Override
	protected void onInitialize()
	{
		this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
		setAutoCast(false);
	}
	
	public class AngelicHeraldSkill4AttackBuff implements IModifyDamageDealtState1
	{
		@Override
		public float modifyDamage(Entity attacker, Entity target, float dmg, DamageSource source, CombatSkill skill)
		{
			// Only basic attacks consume the buff: the flat bonus is added once and the buff
			// removes itself. For example, with a provider damage of 30, a 100-damage basic attack
			// becomes 130 and later attacks stay at their base value.
			if(source.isBasicAttack())
			{
				dmg += damageProvider.getDamageSource().getDamage();
				attacker.removeBuff(this);
			}
			return dmg;
		}

		@Override
		public String getBuffName()
		{
			// The name embeds the outer skill's current X value.
			return "AngelicHeraldSkill4AttackBuff: " + getX();
		}
	}

	@Override
	public boolean shouldAutoActivate()
	{
		return false;
	}
}
