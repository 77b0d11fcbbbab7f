/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Plant Souls.
 */
public class PlantSoulGearStats extends BaseHeroGearStats {
    
    private static PlantSoulGearStats INSTANCE = new PlantSoulGearStats("plantsoulgearstats.tab");
    
    protected PlantSoulGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static PlantSoulGearStats get() {
        return INSTANCE;
    }
    
}
