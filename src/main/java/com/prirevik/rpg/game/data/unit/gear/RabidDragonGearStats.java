/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Rabid Dragons.
 */
public class RabidDragonGearStats extends BaseHeroGearStats {
    
    private static RabidDragonGearStats INSTANCE = new RabidDragonGearStats("rabiddragongearstats.tab");
    
    protected RabidDragonGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static RabidDragonGearStats get() {
        return INSTANCE;
    }
    
}
