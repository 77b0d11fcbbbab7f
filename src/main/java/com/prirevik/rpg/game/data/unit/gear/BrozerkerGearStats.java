/*
 * Parses brozerkergearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Brozerkers.
 */
public class BrozerkerGearStats extends BaseHeroGearStats {
    
    private static BrozerkerGearStats INSTANCE = new BrozerkerGearStats("brozerkergearstats.tab");
    
    protected BrozerkerGearStats(String path) {
        super(path);
    }
    
    public static BrozerkerGearStats get() {
        return INSTANCE;
    }
    
}
