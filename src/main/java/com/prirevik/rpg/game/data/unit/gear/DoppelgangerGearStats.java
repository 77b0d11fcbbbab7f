/*
 * Parses doppelgangergearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Doppelgangers.
 */
public class DoppelgangerGearStats extends BaseHeroGearStats {
    
    private static DoppelgangerGearStats INSTANCE = new DoppelgangerGearStats("doppelgangergearstats.tab");
    
    protected DoppelgangerGearStats(String path) {
        super(path);
    }
    
    public static DoppelgangerGearStats get() {
        return INSTANCE;
    }
    
}
