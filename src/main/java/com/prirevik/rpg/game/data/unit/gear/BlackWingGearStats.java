/*
 * Parses blackwinggearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Black Wings.
 */
public class BlackWingGearStats extends BaseHeroGearStats {
    
    private static BlackWingGearStats INSTANCE = new BlackWingGearStats("blackwinggearstats.tab");
    
    protected BlackWingGearStats(String path) {
        super(path);
    }
    
    public static BlackWingGearStats get() {
        return INSTANCE;
    }
    
}
