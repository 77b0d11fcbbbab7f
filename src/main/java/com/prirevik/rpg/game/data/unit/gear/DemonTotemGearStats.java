/*
 * Parses totemgearstats.tab through the base gear parser once, at class initialization, and get()
 * hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Demon Totems.
 */
public class DemonTotemGearStats extends BaseHeroGearStats {
    
    private static DemonTotemGearStats INSTANCE = new DemonTotemGearStats("totemgearstats.tab");
    
    protected DemonTotemGearStats(String path) {
        super(path);
    }
    
    public static DemonTotemGearStats get() {
        return INSTANCE;
    }
    
}
