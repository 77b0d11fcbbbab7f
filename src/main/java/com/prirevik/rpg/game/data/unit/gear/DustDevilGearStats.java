/*
 * Parses dustdevilgearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dust Devils.
 */
public class DustDevilGearStats extends BaseHeroGearStats {
    
    private static DustDevilGearStats INSTANCE = new DustDevilGearStats("dustdevilgearstats.tab");
    
    protected DustDevilGearStats(String path) {
        super(path);
    }
    
    public static DustDevilGearStats get() {
        return INSTANCE;
    }
    
}
