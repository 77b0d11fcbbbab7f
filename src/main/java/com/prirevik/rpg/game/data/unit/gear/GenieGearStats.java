/*
 * Parses geniegearstats.tab through the base gear parser once, at class initialization; get()
 * hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Genies.
 */
public class GenieGearStats extends BaseHeroGearStats {
    
    private static GenieGearStats INSTANCE = new GenieGearStats("geniegearstats.tab");
    
    protected GenieGearStats(String path) {
        super(path);
    }
    
    public static GenieGearStats get() {
        return INSTANCE;
    }
    
}
