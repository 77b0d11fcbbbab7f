/*
 * Keeps one StowawayGearStats, built at class initialisation with the table name
 * stowawaygearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Stowaways.
 */
public class StowawayGearStats extends BaseHeroGearStats {
    
    private static StowawayGearStats INSTANCE = new StowawayGearStats("stowawaygearstats.tab");
    
    protected StowawayGearStats(String path) {
        super(path);
    }
    
    public static StowawayGearStats get() {
        return INSTANCE;
    }
    
}
