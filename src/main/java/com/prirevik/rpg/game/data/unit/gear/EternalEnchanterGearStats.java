/*
 * Parses eternalenchantergearstats.tab through the base gear parser once, when the class
 * initializes, and get() hands all callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Eternal Enchanters.
 */
public class EternalEnchanterGearStats extends BaseHeroGearStats {
    
    private static EternalEnchanterGearStats INSTANCE = new EternalEnchanterGearStats("eternalenchantergearstats.tab");
    
    protected EternalEnchanterGearStats(String path) {
        super(path);
    }
    
    public static EternalEnchanterGearStats get() {
        return INSTANCE;
    }
    
}
