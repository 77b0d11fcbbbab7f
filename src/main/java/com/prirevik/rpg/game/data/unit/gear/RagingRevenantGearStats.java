/*
 * Keeps a single gear stats table for this hero, created on class initialization from its own tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Raging Revenants.
 */
public class RagingRevenantGearStats extends BaseHeroGearStats {
    
    private static RagingRevenantGearStats INSTANCE = new RagingRevenantGearStats("ragingrevenantgearstats.tab");
    
    protected RagingRevenantGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static RagingRevenantGearStats get() {
        return INSTANCE;
    }
    
}
