/*
 * Parses darkhorsegearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dark Horses.
 */
public class DarkHorseGearStats extends BaseHeroGearStats {
    
    private static DarkHorseGearStats INSTANCE = new DarkHorseGearStats("darkhorsegearstats.tab");
    
    protected DarkHorseGearStats(String path) {
        super(path);
    }
    
    public static DarkHorseGearStats get() {
        return INSTANCE;
    }
    
}
