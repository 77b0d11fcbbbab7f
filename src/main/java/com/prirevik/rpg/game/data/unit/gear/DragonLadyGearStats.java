/*
 * Parses dragonladygearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dragon Lady.
 */
public class DragonLadyGearStats extends BaseHeroGearStats {
    
    private static DragonLadyGearStats INSTANCE = new DragonLadyGearStats("dragonladygearstats.tab");
    
    protected DragonLadyGearStats(String path) {
        super(path);
    }
    
    public static DragonLadyGearStats get() {
        return INSTANCE;
    }
    
}
