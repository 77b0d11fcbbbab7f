/*
 * Parses deepdragongearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Deep Dragon.
 */
public class DeepDragonGearStats extends BaseHeroGearStats {
    
    private static DeepDragonGearStats INSTANCE = new DeepDragonGearStats("deepdragongearstats.tab");
    
    protected DeepDragonGearStats(String path) {
        super(path);
    }
    
    public static DeepDragonGearStats get() {
        return INSTANCE;
    }
    
}
