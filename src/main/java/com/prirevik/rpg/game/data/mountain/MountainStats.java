/*
 * Registers the enemy and loot tables of both mountain game modes, caves and summit, in the
 * inherited per-mode maps of a single shared instance reached through get().
 */
package com.prirevik.rpg.game.data.mountain;

import com.prirevik.rpg.game.data.DifficultyModeStats;
import com.prirevik.rpg.network.messages.GameMode;

public class MountainStats extends DifficultyModeStats {
	
	private static final MountainStats INSTANCE = new MountainStats();
	
	/**
	 * Each table is built from its own .tab file name together with this class, so the two modes
	 * never share a file.
	 */
	private MountainStats() {
		ENEMY_STATS.put(GameMode.THE_MOUNTAIN_CAVES, new DifficultyModeEnemyStats("cavesEnemies.tab", getClass()));
		ENEMY_STATS.put(GameMode.THE_MOUNTAIN_SUMMIT, new DifficultyModeEnemyStats("summitEnemies.tab", getClass()));
		
		LOOT_STATS.put(GameMode.THE_MOUNTAIN_CAVES, new DifficultyModeLootStats("cavesLoot.tab", getClass()));
		LOOT_STATS.put(GameMode.THE_MOUNTAIN_SUMMIT, new DifficultyModeLootStats("summitLoot.tab", getClass()));
	}
	
	public static MountainStats get() {
		return INSTANCE;
	}

}
