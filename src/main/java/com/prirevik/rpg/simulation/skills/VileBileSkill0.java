/*
 * Basic attack that picks, among enemies within cast range, the one with the most HP, or the
 * closest enemy in front when none are in range. It deals damage only when some target was found.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class VileBileSkill0 extends AttackSkill {

	@Override
	protected void onCast() {
		Array<Unit> closeEnemies = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getCastRange()));
		if (closeEnemies.isEmpty()) {
			target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);
		} else {
			// The comparison is strict, so ties keep the earliest. Example: enemies with HP 300,
			// 500, 500 give the first 500.
			Unit highestEnemy = closeEnemies.first();
			for (Unit enemy : closeEnemies) {
				if (enemy.getHP() > highestEnemy.getHP()) {
					highestEnemy = enemy;
				}
			}
			target = highestEnemy;
		}
		if (target != null) {
			CombatHelper.doDamageToTarget(unit, damageProvider, target);
		}
		// The pooled list is freed even when it was empty.
		TempVars.free(closeEnemies);
	}
	
}
