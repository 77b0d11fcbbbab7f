/*
 * Keeps a single gear stats table for this hero, created on class initialization from its own tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Sadistic Dancers.
 */
public class SadisticDancerGearStats extends BaseHeroGearStats {
    
    private static SadisticDancerGearStats INSTANCE = new SadisticDancerGearStats("sadisticdancergearstats.tab");
    
    protected SadisticDancerGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static SadisticDancerGearStats get() {
        return INSTANCE;
    }
    
}
