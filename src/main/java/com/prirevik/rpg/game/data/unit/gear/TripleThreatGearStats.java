/*
 * Keeps one TripleThreatGearStats, built when the class is initialised with the table name
 * triplethreatgearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Triple Threats.
 */
public class TripleThreatGearStats extends BaseHeroGearStats {
    
    private static TripleThreatGearStats INSTANCE = new TripleThreatGearStats("triplethreatgearstats.tab");
    
    protected TripleThreatGearStats(String path) {
        super(path);
    }
    
    public static TripleThreatGearStats get() {
        return INSTANCE;
    }
    
}
