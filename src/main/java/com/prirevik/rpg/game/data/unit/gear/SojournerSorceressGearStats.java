/*
 * Keeps a single SojournerSorceressGearStats, built when the class is initialised with the table
 * name sojournersorceressgearstats.tab passed to BaseHeroGearStats; get() always returns that
 * object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Sojourner Sorceresss.
 */
public class SojournerSorceressGearStats extends BaseHeroGearStats {
    
    private static SojournerSorceressGearStats INSTANCE = new SojournerSorceressGearStats("sojournersorceressgearstats.tab");
    
    protected SojournerSorceressGearStats(String path) {
        super(path);
    }
    
    public static SojournerSorceressGearStats get() {
        return INSTANCE;
    }
    
}
