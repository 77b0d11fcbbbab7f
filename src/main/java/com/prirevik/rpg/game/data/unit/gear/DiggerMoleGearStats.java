/*
 * Parses diggermolegearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Digger Moles.
 */
public class DiggerMoleGearStats extends BaseHeroGearStats {
    
    private static DiggerMoleGearStats INSTANCE = new DiggerMoleGearStats("diggermolegearstats.tab");
    
    protected DiggerMoleGearStats(String path) {
        super(path);
    }
    
    public static DiggerMoleGearStats get() {
        return INSTANCE;
    }
    
}
