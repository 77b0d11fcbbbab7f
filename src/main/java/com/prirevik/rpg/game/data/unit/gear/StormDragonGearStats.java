/*
 * Keeps one StormDragonGearStats, built when the class is initialised with the table name
 * stormdragongearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Storm Dragons.
 */
public class StormDragonGearStats extends BaseHeroGearStats {
    
    private static StormDragonGearStats INSTANCE = new StormDragonGearStats("stormdragongearstats.tab");
    
    protected StormDragonGearStats(String path) {
        super(path);
    }
    
    public static StormDragonGearStats get() {
        return INSTANCE;
    }
    
}
