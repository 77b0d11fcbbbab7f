/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Karaoke Kings.
 */
public class KaraokeKingGearStats extends BaseHeroGearStats {
    
    private static KaraokeKingGearStats INSTANCE = new KaraokeKingGearStats("karaokekinggearstats.tab");
    
    protected KaraokeKingGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static KaraokeKingGearStats get() {
        return INSTANCE;
    }
    
}
