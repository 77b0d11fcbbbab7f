/*
 * Keeps one UnripeMythologyGearStats, built when the class is initialised with the table name
 * unripemythologygearstats.tab passed to BaseHeroGearStats; get() always returns that object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Unripe Mythologys.
 */
public class UnripeMythologyGearStats extends BaseHeroGearStats {
    
    private static UnripeMythologyGearStats INSTANCE = new UnripeMythologyGearStats("unripemythologygearstats.tab");
    
    protected UnripeMythologyGearStats(String path) {
        super(path);
    }
    
    public static UnripeMythologyGearStats get() {
        return INSTANCE;
    }
    
}
