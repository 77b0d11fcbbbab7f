/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Roller Warriors.
 */
public class RollerWarriorGearStats extends BaseHeroGearStats {
    
    private static RollerWarriorGearStats INSTANCE = new RollerWarriorGearStats("rollerwarriorgearstats.tab");
    
    protected RollerWarriorGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static RollerWarriorGearStats get() {
        return INSTANCE;
    }
    
}
