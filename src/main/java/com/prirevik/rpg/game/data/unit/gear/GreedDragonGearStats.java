/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Greed Dragons.
 */
public class GreedDragonGearStats extends BaseHeroGearStats {
    
    private static GreedDragonGearStats INSTANCE = new GreedDragonGearStats("greeddragongearstats.tab");
    
    protected GreedDragonGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static GreedDragonGearStats get() {
        return INSTANCE;
    }
    
}
