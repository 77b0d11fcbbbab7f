/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Minotaurs.
 */
public class MinotaurGearStats extends BaseHeroGearStats {
    
    private static MinotaurGearStats INSTANCE = new MinotaurGearStats("minotaurgearstats.tab");
    
    protected MinotaurGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static MinotaurGearStats get() {
        return INSTANCE;
    }
    
}
