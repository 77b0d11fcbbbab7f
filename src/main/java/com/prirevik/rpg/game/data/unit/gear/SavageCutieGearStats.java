/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Savage Cuties.
 */
public class SavageCutieGearStats extends BaseHeroGearStats {
    
    private static SavageCutieGearStats INSTANCE = new SavageCutieGearStats("savagecutiegearstats.tab");
    
    protected SavageCutieGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static SavageCutieGearStats get() {
        return INSTANCE;
    }
    
}
