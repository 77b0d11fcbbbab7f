/*
 * Parses cursedstatuegearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Cursed Statues.
 */
public class CursedStatueGearStats extends BaseHeroGearStats {
    
    private static CursedStatueGearStats INSTANCE = new CursedStatueGearStats("cursedstatuegearstats.tab");
    
    protected CursedStatueGearStats(String path) {
        super(path);
    }
    
    public static CursedStatueGearStats get() {
        return INSTANCE;
    }
    
}
