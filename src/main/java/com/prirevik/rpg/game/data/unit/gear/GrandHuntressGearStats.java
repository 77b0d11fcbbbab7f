/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Grand Huntresss.
 */
public class GrandHuntressGearStats extends BaseHeroGearStats {
    
    private static GrandHuntressGearStats INSTANCE = new GrandHuntressGearStats("grandhuntressgearstats.tab");
    
    protected GrandHuntressGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static GrandHuntressGearStats get() {
        return INSTANCE;
    }
    
}
