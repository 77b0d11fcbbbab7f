/*
 * Parses cosmicelfgearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Cosmic Elves.
 */
public class CosmicElfGearStats extends BaseHeroGearStats {
    
    private static CosmicElfGearStats INSTANCE = new CosmicElfGearStats("cosmicelfgearstats.tab");
    
    protected CosmicElfGearStats(String path) {
        super(path);
    }
    
    public static CosmicElfGearStats get() {
        return INSTANCE;
    }
    
}
