/*
 * Keeps a single UnstableUnderstudyGearStats, built when the class is initialised with the table
 * name unstableunderstudygearstats.tab passed to BaseHeroGearStats; get() always returns that
 * object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Unstable Understudys.
 */
public class UnstableUnderstudyGearStats extends BaseHeroGearStats {
    
    private static UnstableUnderstudyGearStats INSTANCE = new UnstableUnderstudyGearStats("unstableunderstudygearstats.tab");
    
    protected UnstableUnderstudyGearStats(String path) {
        super(path);
    }
    
    public static UnstableUnderstudyGearStats get() {
        return INSTANCE;
    }
    
}
