/*
 * Each cast gives the caster an attack-damage bonus of X with duration -1. The living,
 * not-yet-debuffed enemy with the highest attack damage gets a matching reduction. allEnemies
 * grows as canActivate meets new enemies, and debuffedEnemies records who carries the debuff. The
 * debuff's onRemove takes its bearer back out of that list. Activation is refused once
 * debuffedEnemies is as large as allEnemies.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IPirateShieldBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class AquaticManSkill3 extends CastingSkill
{
	// Enemies that already have the buff (even if they died)
	private Array<Unit> debuffedEnemies = new Array<Unit>();
	/**
	 * Every enemy canActivate has seen; it is never cleared, so it can hold units that later die.
	 */
	private Array<Unit> allEnemies;
	
	public AquaticManSkill3()
	{
		this.allEnemies = new Array<Unit>();
	}
	
	@Override
	public boolean canActivate()
	{
		Array<Unit> enemies = TargetingHelper.getEnemyTargets(unit);
		// Enemies found here are added to allEnemies once each.
		for (Unit enemy : enemies)
		{
			if (!this.allEnemies.contains(enemy, true))
				this.allEnemies.add(enemy);
		}
		TargetingHelper.freeTargets(enemies);
		// For example, with three enemies seen and two debuffed, the base check decides; with
		// three of three, activation is refused.
		if (debuffedEnemies.size < allEnemies.size)
			return super.canActivate();
		else
			return false;
	}

	@Override
	protected String getCastAnimation()
	{
		return AnimationType.skill3.name();
	}

	@Override
	protected void onCast()
	{
		this.target = null;
		for (Unit enemy : allEnemies)
		{
			Unit currentTarget = this.target;
			// A later enemy wins only with strictly higher attack damage, so on a tie the earlier
			// enemy in allEnemies keeps the pick.
			if (enemy.getHP() > 0 && !debuffedEnemies.contains(enemy, false) && (this.target == null || enemy.getData().getStat(StatType.ATTACK_DAMAGE) > currentTarget.getData().getStat(StatType.ATTACK_DAMAGE)))
				this.target = enemy;
		}
		
		// Two separate maps are passed, so the caster's buff and the target's debuff do not hold
		// the same map object.
		ObjectMap<StatType, Float> buffsAndDebuffs = new ObjectMap<StatType, Float>();
		ObjectMap<StatType, Float> buffsAndDebuffs1 = new ObjectMap<StatType, Float>();
		buffsAndDebuffs.put(StatType.ATTACK_DAMAGE, getX());
		buffsAndDebuffs1.put(StatType.ATTACK_DAMAGE, getX());

		// The caster's bonus is added on every cast, even when no eligible enemy remains to be
		// debuffed.
		this.unit.addBuff(new AquaticManStatAdditionBuff().initStatModification(buffsAndDebuffs).initDuration(-1), this.unit);
		if (this.target != null)
		{
			AquaticManDebuff buff = new AquaticManDebuff();
			buff.initStatModification(buffsAndDebuffs1);
			buff.initDuration(-1);
			// The link to this skill lets the debuff's onRemove update debuffedEnemies.
			buff.connectSourceSkill(this);

			this.target.addBuff(buff, this.unit);
			debuffedEnemies.add(this.target);
			
			EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(this.target, Sounds.hero_aquatic_man_skill3_buff.getAsset()));
		}
	}
	
	public static class AquaticManStatAdditionBuff extends StatAdditionBuff implements IVoidableBuff {}
	
	public static class AquaticManDebuff extends StatSubtractionBuff implements IPirateShieldBuff, IRemoveAwareBuff, IVoidableBuff
	{
		@Override
		protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff newBuff)
		{
			// A second AquaticManDebuff on the same unit stacks with MAX_TIME_KEEP_OLD; all other
			// buffs fall back to the base rule.
			if (newBuff instanceof AquaticManDebuff)
				return StackingEffect.MAX_TIME_KEEP_OLD;
			else
				return super.getStackingEffect(newBuff);
		}
		
		@Override
		public void onRemove(Entity entity)
		{
			// Removing the debuff makes that enemy eligible again and can let canActivate succeed
			// again.
			if (this.sourceSkill instanceof AquaticManSkill3)
				((AquaticManSkill3)this.sourceSkill).debuffedEnemies.removeValue((Unit) entity, true);
		}
	}
}
