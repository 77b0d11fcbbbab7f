/*
 * Keeps one WeredragonGearStats, built at class initialisation with the table name
 * weredragongearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Weredragons.
 */
public class WeredragonGearStats extends BaseHeroGearStats {
    
    private static WeredragonGearStats INSTANCE = new WeredragonGearStats("weredragongearstats.tab");
    
    protected WeredragonGearStats(String path) {
        super(path);
    }
    
    public static WeredragonGearStats get() {
        return INSTANCE;
    }
    
}
