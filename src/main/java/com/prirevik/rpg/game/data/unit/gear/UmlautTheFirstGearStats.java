/*
 * Keeps one UmlautTheFirstGearStats, built when the class is initialised with the table name
 * umlautthefirstgearstats.tab passed to BaseHeroGearStats; get() always returns that object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Umlaut The Firsts.
 */
public class UmlautTheFirstGearStats extends BaseHeroGearStats {
    
    private static UmlautTheFirstGearStats INSTANCE = new UmlautTheFirstGearStats("umlautthefirstgearstats.tab");
    
    protected UmlautTheFirstGearStats(String path) {
        super(path);
    }
    
    public static UmlautTheFirstGearStats get() {
        return INSTANCE;
    }
    
}
