/*
 * Parses bulwarkangelgearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Bulwark Angels.
 */
public class BulwarkAngelGearStats extends BaseHeroGearStats {
    
    private static BulwarkAngelGearStats INSTANCE = new BulwarkAngelGearStats("bulwarkangelgearstats.tab");
    
    protected BulwarkAngelGearStats(String path) {
        super(path);
    }
    
    public static BulwarkAngelGearStats get() {
        return INSTANCE;
    }
    
}
