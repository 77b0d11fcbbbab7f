/*
 * Keeps a single gear stats table for this hero, created on class initialization from its file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Pirates.
 */
public class PirateGearStats extends BaseHeroGearStats {
    
    private static PirateGearStats INSTANCE = new PirateGearStats("pirategearstats.tab");
    
    protected PirateGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static PirateGearStats get() {
        return INSTANCE;
    }
    
}
