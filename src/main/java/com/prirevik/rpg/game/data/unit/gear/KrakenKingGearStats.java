/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Kraken Kings.
 */
public class KrakenKingGearStats extends BaseHeroGearStats {
    
    private static KrakenKingGearStats INSTANCE = new KrakenKingGearStats("krakenkinggearstats.tab");
    
    protected KrakenKingGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static KrakenKingGearStats get() {
        return INSTANCE;
    }
    
}
