/*
 * Compares an entity's team number with the constant team codes 1 and 2 to tell attackers from
 * defenders; any other value matches neither.
 */
package com.prirevik.rpg.util;

import com.prirevik.rpg.game.objects.Entity;

public class TeamHelper {

	public static final int ATTACKING_TEAM = 1;
	public static final int DEFENDING_TEAM = 2;
	public static final int ALL_TEAM = 3;

	public static boolean isAttackingTeam(Entity entity) {
		if (entity.getTeam() == ATTACKING_TEAM) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDefendingTeam(Entity entity) {
		if (entity.getTeam() == DEFENDING_TEAM) {
			return true;
		} else {
			return false;
		}
	}
	
}
