/*
 * Parses angelicheraldgearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Angelic Heralds.
 */
public class AngelicHeraldGearStats extends BaseHeroGearStats {
    
    private static AngelicHeraldGearStats INSTANCE = new AngelicHeraldGearStats("angelicheraldgearstats.tab");
    
    protected AngelicHeraldGearStats(String path) {
        super(path);
    }
    
    public static AngelicHeraldGearStats get() {
        return INSTANCE;
    }
    
}
