/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Magic Dragons.
 */
public class MagicDragonGearStats extends BaseHeroGearStats {
    
    private static MagicDragonGearStats INSTANCE = new MagicDragonGearStats("magicdragongearstats.tab");
    
    protected MagicDragonGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static MagicDragonGearStats get() {
        return INSTANCE;
    }
    
}
