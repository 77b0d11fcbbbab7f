/*
 * Parses frostgiantgearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Frost Giants.
 */
public class FrostGiantGearStats extends BaseHeroGearStats {
    
    private static FrostGiantGearStats INSTANCE = new FrostGiantGearStats("frostgiantgearstats.tab");
    
    protected FrostGiantGearStats(String path) {
        super(path);
    }
    
    public static FrostGiantGearStats get() {
        return INSTANCE;
    }
    
}
