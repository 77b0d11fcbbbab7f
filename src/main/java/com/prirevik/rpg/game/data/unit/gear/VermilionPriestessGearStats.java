/*
 * Keeps a single VermilionPriestessGearStats, built when the class is initialised with the table
 * name vermilionpriestessgearstats.tab passed to BaseHeroGearStats; get() always returns that
 * object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Vermilion Priestesss.
 */
public class VermilionPriestessGearStats extends BaseHeroGearStats {
    
    private static VermilionPriestessGearStats INSTANCE = new VermilionPriestessGearStats("vermilionpriestessgearstats.tab");
    
    protected VermilionPriestessGearStats(String path) {
        super(path);
    }
    
    public static VermilionPriestessGearStats get() {
        return INSTANCE;
    }
    
}
