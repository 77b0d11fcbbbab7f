/*
 * Keeps a single gear stats table for this hero, created on class initialization from its own tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Shadow Assassins.
 */
public class ShadowAssassinGearStats extends BaseHeroGearStats {
    
    private static ShadowAssassinGearStats INSTANCE = new ShadowAssassinGearStats("shadowassassingearstats.tab");
    
    protected ShadowAssassinGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static ShadowAssassinGearStats get() {
        return INSTANCE;
    }
    
}
