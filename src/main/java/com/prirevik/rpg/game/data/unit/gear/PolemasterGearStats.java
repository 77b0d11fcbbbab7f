/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Polemasters.
 */
public class PolemasterGearStats extends BaseHeroGearStats {
    
    private static PolemasterGearStats INSTANCE = new PolemasterGearStats("polemastergearstats.tab");
    
    protected PolemasterGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static PolemasterGearStats get() {
        return INSTANCE;
    }
    
}
