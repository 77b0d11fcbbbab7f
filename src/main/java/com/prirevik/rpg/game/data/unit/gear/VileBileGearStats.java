/*
 * Keeps one VileBileGearStats, built at class initialisation with the table name
 * vilebilegearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Vile Biles.
 */
public class VileBileGearStats extends BaseHeroGearStats {
    
    private static VileBileGearStats INSTANCE = new VileBileGearStats("vilebilegearstats.tab");
    
    protected VileBileGearStats(String path) {
        super(path);
    }
    
    public static VileBileGearStats get() {
        return INSTANCE;
    }
    
}
