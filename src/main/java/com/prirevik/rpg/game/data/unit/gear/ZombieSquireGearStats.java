/*
 * Keeps one ZombieSquireGearStats, built when the class is initialised with the table name
 * zombiesquiregearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Zombie Squires.
 */
public class ZombieSquireGearStats extends BaseHeroGearStats {
    
    private static ZombieSquireGearStats INSTANCE = new ZombieSquireGearStats("zombiesquiregearstats.tab");
    
    protected ZombieSquireGearStats(String path) {
        super(path);
    }
    
    public static ZombieSquireGearStats get() {
        return INSTANCE;
    }
    
}
