/*
 * Keeps one VoidWyvernGearStats, built at class initialisation with the table name
 * voidwyverngearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Void Wyverns.
 */
public class VoidWyvernGearStats extends BaseHeroGearStats {
    
    private static VoidWyvernGearStats INSTANCE = new VoidWyvernGearStats("voidwyverngearstats.tab");
    
    protected VoidWyvernGearStats(String path) {
        super(path);
    }
    
    public static VoidWyvernGearStats get() {
        return INSTANCE;
    }
    
}
