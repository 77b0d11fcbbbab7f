/*
 * Parses dragonslayergearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dragon Slayers.
 */
public class DragonSlayerGearStats extends BaseHeroGearStats {
    
    private static DragonSlayerGearStats INSTANCE = new DragonSlayerGearStats("dragonslayergearstats.tab");
    
    protected DragonSlayerGearStats(String path) {
        super(path);
    }
    
    public static DragonSlayerGearStats get() {
        return INSTANCE;
    }
    
}
