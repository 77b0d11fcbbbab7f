/*
 * Parses aquaticmangearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Aquatic Men.
 */
public class AquaticManGearStats extends BaseHeroGearStats {
    
    private static AquaticManGearStats INSTANCE = new AquaticManGearStats("aquaticmangearstats.tab");
    
    protected AquaticManGearStats(String path) {
        super(path);
    }
    
    public static AquaticManGearStats get() {
        return INSTANCE;
    }
    
}
