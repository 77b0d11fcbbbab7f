/*
 * Keeps a single gear stats table for this hero, created on class initialization from its file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Satyrs.
 */
public class SatyrGearStats extends BaseHeroGearStats {
    
    private static SatyrGearStats INSTANCE = new SatyrGearStats("satyrgearstats.tab");
    
    protected SatyrGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static SatyrGearStats get() {
        return INSTANCE;
    }
    
}
