/*
 * Keeps one SpectralDragonGearStats, built when the class is initialised with the table name
 * spectraldragongearstats.tab passed to BaseHeroGearStats; get() always returns that object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Spectral Dragons.
 */
public class SpectralDragonGearStats extends BaseHeroGearStats {
    
    private static SpectralDragonGearStats INSTANCE = new SpectralDragonGearStats("spectraldragongearstats.tab");
    
    protected SpectralDragonGearStats(String path) {
        super(path);
    }
    
    public static SpectralDragonGearStats get() {
        return INSTANCE;
    }
    
}
