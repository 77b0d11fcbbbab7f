/*
 * Keeps a single gear stats table for this hero, created on class initialization from its file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Orc Monks.
 */
public class OrcMonkGearStats extends BaseHeroGearStats {
    
    private static OrcMonkGearStats INSTANCE = new OrcMonkGearStats("orcmonkgearstats.tab");
    
    protected OrcMonkGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static OrcMonkGearStats get() {
        return INSTANCE;
    }
    
}
