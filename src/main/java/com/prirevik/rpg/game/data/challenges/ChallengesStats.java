/*
 * Eager singleton that registers per-mode enemy and loot tables for the three challenge game modes
 * into the ENEMY_STATS and LOOT_STATS maps inherited from DifficultyModeStats. Every table file is
 * loaded while the class initialises, because INSTANCE is built in a static field initialiser.
 * Callers reach the data only through get().
 */
package com.prirevik.rpg.game.data.challenges;

import com.prirevik.rpg.game.data.DifficultyModeStats;
import com.prirevik.rpg.network.messages.GameMode;

public class ChallengesStats extends DifficultyModeStats {
    private static final ChallengesStats INSTANCE = new ChallengesStats();

    public static ChallengesStats get() {
        return INSTANCE;
    }

    /**
     * Each challenge mode gets exactly one enemy file and one loot file, so the two maps hold the
     * same three keys. Each table loader is also given this class.
     */
    private ChallengesStats() {
        ENEMY_STATS.put(GameMode.CHALLENGES_MAGIC_IMMUNE, new DifficultyModeStats.DifficultyModeEnemyStats("magicChallengeEnemies.tab", this.getClass()));
        ENEMY_STATS.put(GameMode.CHALLENGES_PHYSICAL_IMMUNE, new DifficultyModeStats.DifficultyModeEnemyStats("physicalChallengeEnemies.tab", this.getClass()));
        ENEMY_STATS.put(GameMode.CHALLENGES_ONLY_DRAGONS, new DifficultyModeStats.DifficultyModeEnemyStats("dragonChallengeEnemies.tab", this.getClass()));
        LOOT_STATS.put(GameMode.CHALLENGES_MAGIC_IMMUNE, new DifficultyModeStats.DifficultyModeLootStats("magicChallengeLoot.tab", this.getClass()));
        LOOT_STATS.put(GameMode.CHALLENGES_PHYSICAL_IMMUNE, new DifficultyModeStats.DifficultyModeLootStats("physicalChallengeLoot.tab", this.getClass()));
        LOOT_STATS.put(GameMode.CHALLENGES_ONLY_DRAGONS, new DifficultyModeStats.DifficultyModeLootStats("dragonChallengeLoot.tab", this.getClass()));
    }
}
