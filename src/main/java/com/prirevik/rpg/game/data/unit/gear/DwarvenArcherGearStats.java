/*
 * Parses dwarvenarchergearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dwarven Archers.
 */
public class DwarvenArcherGearStats extends BaseHeroGearStats {
    
    private static DwarvenArcherGearStats INSTANCE = new DwarvenArcherGearStats("dwarvenarchergearstats.tab");
    
    protected DwarvenArcherGearStats(String path) {
        super(path);
    }
    
    public static DwarvenArcherGearStats get() {
        return INSTANCE;
    }
    
}
