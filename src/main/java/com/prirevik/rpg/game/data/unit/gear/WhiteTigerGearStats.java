/*
 * Keeps one WhiteTigerGearStats, built at class initialisation with the table name
 * whitetigergearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for White Tigers.
 */
public class WhiteTigerGearStats extends BaseHeroGearStats {
    
    private static WhiteTigerGearStats INSTANCE = new WhiteTigerGearStats("whitetigergearstats.tab");
    
    protected WhiteTigerGearStats(String path) {
        super(path);
    }
    
    public static WhiteTigerGearStats get() {
        return INSTANCE;
    }
    
}
