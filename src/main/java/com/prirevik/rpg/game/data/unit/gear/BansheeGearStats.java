/*
 * Parses bansheegearstats.tab through the base gear parser once, at class initialization; get()
 * hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Banshees.
 */
public class BansheeGearStats extends BaseHeroGearStats {
    
    private static BansheeGearStats INSTANCE = new BansheeGearStats("bansheegearstats.tab");
    
    protected BansheeGearStats(String path) {
        super(path);
    }
    
    public static BansheeGearStats get() {
        return INSTANCE;
    }
    
}
