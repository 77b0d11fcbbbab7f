/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Ninja Dwarfs.
 */
public class NinjaDwarfGearStats extends BaseHeroGearStats {
    
    private static NinjaDwarfGearStats INSTANCE = new NinjaDwarfGearStats("ninjadwarfgearstats.tab");
    
    protected NinjaDwarfGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static NinjaDwarfGearStats get() {
        return INSTANCE;
    }
    
}
