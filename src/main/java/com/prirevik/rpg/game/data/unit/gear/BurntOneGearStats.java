/*
 * Parses burntonegearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Burnt Ones.
 */
public class BurntOneGearStats extends BaseHeroGearStats {
    
    private static BurntOneGearStats INSTANCE = new BurntOneGearStats("burntonegearstats.tab");
    
    protected BurntOneGearStats(String path) {
        super(path);
    }
    
    public static BurntOneGearStats get() {
        return INSTANCE;
    }
    
}
