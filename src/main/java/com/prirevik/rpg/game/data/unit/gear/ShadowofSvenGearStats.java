/*
 * Keeps one ShadowofSvenGearStats, built when the class is initialised with the table name
 * shadowofsvengearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Shadowof Svens.
 */
public class ShadowofSvenGearStats extends BaseHeroGearStats {
    
    private static ShadowofSvenGearStats INSTANCE = new ShadowofSvenGearStats("shadowofsvengearstats.tab");
    
    protected ShadowofSvenGearStats(String path) {
        super(path);
    }
    
    public static ShadowofSvenGearStats get() {
        return INSTANCE;
    }
    
}
