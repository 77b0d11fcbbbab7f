/*
 * Keeps one SpikeyDragonGearStats, built when the class is initialised with the table name
 * spikeydragongearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Spikey Dragons.
 */
public class SpikeyDragonGearStats extends BaseHeroGearStats {
    
    private static SpikeyDragonGearStats INSTANCE = new SpikeyDragonGearStats("spikeydragongearstats.tab");
    
    protected SpikeyDragonGearStats(String path) {
        super(path);
    }
    
    public static SpikeyDragonGearStats get() {
        return INSTANCE;
    }
    
}
