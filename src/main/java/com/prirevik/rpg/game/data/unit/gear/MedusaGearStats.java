/*
 * Keeps a single gear stats table for this hero, created on class initialization from its file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Medusas.
 */
public class MedusaGearStats extends BaseHeroGearStats {
    
    private static MedusaGearStats INSTANCE = new MedusaGearStats("medusagearstats.tab");
    
    protected MedusaGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same instance.
     */
    public static MedusaGearStats get() {
        return INSTANCE;
    }
    
}
