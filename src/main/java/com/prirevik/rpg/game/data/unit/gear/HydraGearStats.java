/*
 * Keeps a single gear stats table for this hero, created on class initialization from its file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Hydras.
 */
public class HydraGearStats extends BaseHeroGearStats {
    
    private static HydraGearStats INSTANCE = new HydraGearStats("hydragearstats.tab");
    
    protected HydraGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static HydraGearStats get() {
        return INSTANCE;
    }
    
}
