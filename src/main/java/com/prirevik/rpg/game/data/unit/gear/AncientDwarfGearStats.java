/*
 * Parses ancientdwarfgearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Ancient Dwarves.
 */
public class AncientDwarfGearStats extends BaseHeroGearStats {
    
    private static AncientDwarfGearStats INSTANCE = new AncientDwarfGearStats("ancientdwarfgearstats.tab");
    
    protected AncientDwarfGearStats(String path) {
        super(path);
    }
    
    public static AncientDwarfGearStats get() {
        return INSTANCE;
    }
    
}
