/*
 * Parses crimsonwitchgearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Crimson Witch.
 */
public class CrimsonWitchGearStats extends BaseHeroGearStats {
    
    private static CrimsonWitchGearStats INSTANCE = new CrimsonWitchGearStats("crimsonwitchgearstats.tab");
    
    protected CrimsonWitchGearStats(String path) {
        super(path);
    }
    
    public static CrimsonWitchGearStats get() {
        return INSTANCE;
    }
    
}
