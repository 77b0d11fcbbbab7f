/*
 * Keeps one VultureDragonGearStats, built when the class is initialised with the table name
 * vulturedragongearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Vulture Dragons.
 */
public class VultureDragonGearStats extends BaseHeroGearStats {
    
    private static VultureDragonGearStats INSTANCE = new VultureDragonGearStats("vulturedragongearstats.tab");
    
    protected VultureDragonGearStats(String path) {
        super(path);
    }
    
    public static VultureDragonGearStats get() {
        return INSTANCE;
    }
    
}
