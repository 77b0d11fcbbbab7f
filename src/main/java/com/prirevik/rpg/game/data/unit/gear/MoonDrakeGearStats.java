/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Moon Drakes.
 */
public class MoonDrakeGearStats extends BaseHeroGearStats {
    
    private static MoonDrakeGearStats INSTANCE = new MoonDrakeGearStats("moondrakegearstats.tab");
    
    protected MoonDrakeGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static MoonDrakeGearStats get() {
        return INSTANCE;
    }
    
}
