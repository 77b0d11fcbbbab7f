/*
 * Keeps a single gear stats table for this hero, created on class initialization from its tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Groovy Druids.
 */
public class GroovyDruidGearStats extends BaseHeroGearStats {
    
    private static GroovyDruidGearStats INSTANCE = new GroovyDruidGearStats("groovydruidgearstats.tab");
    
    protected GroovyDruidGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static GroovyDruidGearStats get() {
        return INSTANCE;
    }
    
}
