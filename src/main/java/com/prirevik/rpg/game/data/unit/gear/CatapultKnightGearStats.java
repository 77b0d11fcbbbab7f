/*
 * Parses catapultknightgearstats.tab through the base gear parser once, when the class
 * initializes, and get() hands all callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Catapult Knights.
 */
public class CatapultKnightGearStats extends BaseHeroGearStats {
    
    private static CatapultKnightGearStats INSTANCE = new CatapultKnightGearStats("catapultknightgearstats.tab");
    
    protected CatapultKnightGearStats(String path) {
        super(path);
    }
    
    public static CatapultKnightGearStats get() {
        return INSTANCE;
    }
    
}
