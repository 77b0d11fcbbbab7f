/*
 * Keeps a single gear stats table for this hero, created on class initialization from its own tab
 * file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Mistress Manicures.
 */
public class MistressManicureGearStats extends BaseHeroGearStats {
    
    private static MistressManicureGearStats INSTANCE = new MistressManicureGearStats("mistressmanicuregearstats.tab");
    
    protected MistressManicureGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static MistressManicureGearStats get() {
        return INSTANCE;
    }
    
}
