/*
 * Keeps one SilentSpiritGearStats, built when the class is initialised with the table name
 * silentspiritgearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Silent Spirits.
 */
public class SilentSpiritGearStats extends BaseHeroGearStats {
    
    private static SilentSpiritGearStats INSTANCE = new SilentSpiritGearStats("silentspiritgearstats.tab");
    
    protected SilentSpiritGearStats(String path) {
        super(path);
    }
    
    public static SilentSpiritGearStats get() {
        return INSTANCE;
    }
    
}
