/*
 * Parses abyssdragongearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Abyss Dragons.
 */
public class AbyssDragonGearStats extends BaseHeroGearStats {
    
    private static AbyssDragonGearStats INSTANCE = new AbyssDragonGearStats("abyssdragongearstats.tab");
    
    protected AbyssDragonGearStats(String path) {
        super(path);
    }
    
    public static AbyssDragonGearStats get() {
        return INSTANCE;
    }
    
}
