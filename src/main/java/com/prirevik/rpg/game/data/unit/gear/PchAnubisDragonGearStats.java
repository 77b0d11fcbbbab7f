/*
 * Keeps a single gear stats table for this hero, created on class initialization from its own tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Pch Anubis Dragons.
 */
public class PchAnubisDragonGearStats extends BaseHeroGearStats {
    
    private static PchAnubisDragonGearStats INSTANCE = new PchAnubisDragonGearStats("pchanubisdragongearstats.tab");
    
    protected PchAnubisDragonGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static PchAnubisDragonGearStats get() {
        return INSTANCE;
    }
    
}
