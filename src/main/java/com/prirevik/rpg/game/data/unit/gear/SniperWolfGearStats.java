/*
 * Keeps one SniperWolfGearStats, built at class initialisation with the table name
 * sniperwolfgearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Sniper Wolfs.
 */
public class SniperWolfGearStats extends BaseHeroGearStats {
    
    private static SniperWolfGearStats INSTANCE = new SniperWolfGearStats("sniperwolfgearstats.tab");
    
    protected SniperWolfGearStats(String path) {
        super(path);
    }
    
    public static SniperWolfGearStats get() {
        return INSTANCE;
    }
    
}
