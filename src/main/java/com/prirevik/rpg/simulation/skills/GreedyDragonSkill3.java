/*
 * Grants a permanent stat bonus scaled by the number of dragons among the unit's allies. The count
 * is taken once in onInitialize. X, Y and Z are multiplied by it for max HP, energy when attacked
 * and tenacity, and the result is applied as one unclearable buff with no time limit on the unit
 * itself.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * Passive skill that boosts health/energy when attacked/tenacity depending on how many dragons are in party
 */
public class GreedyDragonSkill3 extends PassiveCombatSkill {
	
	@Override
    protected void onInitialize() {
		super.onInitialize();
		
		Array<Unit> unitTargets = TargetingHelper.getAllyTargets(unit);
		int dragonCount = 0;
		for ( Unit u : unitTargets ) {
			// Only units whose data type UnitStats marks as a dragon are counted. With no dragons
			// every bonus is 0.
			if ( UnitStats.isDragon(u.getData().getType()) ) {
				++dragonCount;
			}
		}

		GreedyDragonSkill3Buff buff = new GreedyDragonSkill3Buff();
		ObjectMap statMap = new ObjectMap();
		// Each bonus is the skill value times the count. For example, X 100 with 2 dragons adds
		// 200 max HP.
		statMap.put(StatType.MAX_HP, getX() * dragonCount );
		statMap.put(StatType.ENERGY_WHEN_ATTACKED, getY() * dragonCount );
		statMap.put(StatType.TENACITY, getZ() * dragonCount );
		buff.initStatModification(statMap);
		buff.initDuration(-1L);
		unit.addBuff(buff, unit);
        
	}
	
	public static class GreedyDragonSkill3Buff extends StatAdditionBuff implements IUnclearableBuff {
		@Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect( IBuff otherBuff ) {
            if ( otherBuff instanceof GreedyDragonSkill3Buff ) {
                // A newer copy of this buff replaces the old one instead of stacking its bonus.
                return SimpleDurationBuff.StackingEffect.KEEP_NEW;
            }
            return super.getStackingEffect( otherBuff );
        }
	}
}
