/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Last Defenders.
 */
public class LastDefenderGearStats extends BaseHeroGearStats {
    
    private static LastDefenderGearStats INSTANCE = new LastDefenderGearStats("lastdefendergearstats.tab");
    
    protected LastDefenderGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static LastDefenderGearStats get() {
        return INSTANCE;
    }
    
}
