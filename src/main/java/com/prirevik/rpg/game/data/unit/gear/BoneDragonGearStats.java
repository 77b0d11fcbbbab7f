/*
 * Parses bonedragongearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Bone Dragons.
 */
public class BoneDragonGearStats extends BaseHeroGearStats {
    
    private static BoneDragonGearStats INSTANCE = new BoneDragonGearStats("bonedragongearstats.tab");
    
    protected BoneDragonGearStats(String path) {
        super(path);
    }
    
    public static BoneDragonGearStats get() {
        return INSTANCE;
    }
    
}
