/*
 * Parses bardbariangearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Bardbarian.
 */
public class BardbarianGearStats extends BaseHeroGearStats {
    
    private static BardbarianGearStats INSTANCE = new BardbarianGearStats("bardbariangearstats.tab");
    
    protected BardbarianGearStats(String path) {
        super(path);
    }
    
    public static BardbarianGearStats get() {
        return INSTANCE;
    }
    
}
