/*
 * Keeps one SpiderQueenGearStats, built when the class is initialised with the table name
 * spiderqueengearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Spider Queens.
 */
public class SpiderQueenGearStats extends BaseHeroGearStats {
    
    private static SpiderQueenGearStats INSTANCE = new SpiderQueenGearStats("spiderqueengearstats.tab");
    
    protected SpiderQueenGearStats(String path) {
        super(path);
    }
    
    public static SpiderQueenGearStats get() {
        return INSTANCE;
    }
    
}
