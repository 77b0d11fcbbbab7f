/*
 * Parses angeldragongearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Angel Dragons.
 */
public class AngelDragonGearStats extends BaseHeroGearStats {
    
    private static AngelDragonGearStats INSTANCE = new AngelDragonGearStats("angeldragongearstats.tab");
    
    protected AngelDragonGearStats(String path) {
        super(path);
    }
    
    public static AngelDragonGearStats get() {
        return INSTANCE;
    }
    
}
