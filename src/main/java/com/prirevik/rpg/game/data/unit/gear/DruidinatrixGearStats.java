/*
 * Parses druidinatrixgearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Druidinatrixes.
 */
public class DruidinatrixGearStats extends BaseHeroGearStats {
    
    private static DruidinatrixGearStats INSTANCE = new DruidinatrixGearStats("druidinatrixgearstats.tab");
    
    protected DruidinatrixGearStats(String path) {
        super(path);
    }
    
    public static DruidinatrixGearStats get() {
        return INSTANCE;
    }
    
}
