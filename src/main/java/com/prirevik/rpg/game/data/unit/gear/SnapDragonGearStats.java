/*
 * Keeps one SnapDragonGearStats, built at class initialisation with the table name
 * snapdragongearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Snap Dragons.
 */
public class SnapDragonGearStats extends BaseHeroGearStats {
    
    private static SnapDragonGearStats INSTANCE = new SnapDragonGearStats("snapdragongearstats.tab");
    
    protected SnapDragonGearStats(String path) {
        super(path);
    }
    
    public static SnapDragonGearStats get() {
        return INSTANCE;
    }
    
}
