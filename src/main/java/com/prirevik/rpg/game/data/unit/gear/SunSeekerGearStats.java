/*
 * Keeps one SunSeekerGearStats, built at class initialisation with the table name
 * sunseekergearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Sun Seekers.
 */
public class SunSeekerGearStats extends BaseHeroGearStats {
    
    private static SunSeekerGearStats INSTANCE = new SunSeekerGearStats("sunseekergearstats.tab");
    
    protected SunSeekerGearStats(String path) {
        super(path);
    }
    
    public static SunSeekerGearStats get() {
        return INSTANCE;
    }
    
}
