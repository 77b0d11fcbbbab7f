/*
 * Keeps one TombAngelGearStats, built at class initialisation with the table name
 * tombangelgearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Tomb Angels.
 */
public class TombAngelGearStats extends BaseHeroGearStats {
    
    private static TombAngelGearStats INSTANCE = new TombAngelGearStats("tombangelgearstats.tab");
    
    protected TombAngelGearStats(String path) {
        super(path);
    }
    
    public static TombAngelGearStats get() {
        return INSTANCE;
    }
    
}
