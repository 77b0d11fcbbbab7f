/*
 * Keeps one WeeWitchGearStats, built at class initialisation with the table name
 * weewitchgearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Wee Witchs.
 */
public class WeeWitchGearStats extends BaseHeroGearStats {
    
    private static WeeWitchGearStats INSTANCE = new WeeWitchGearStats("weewitchgearstats.tab");
    
    protected WeeWitchGearStats(String path) {
        super(path);
    }
    
    public static WeeWitchGearStats get() {
        return INSTANCE;
    }
    
}
