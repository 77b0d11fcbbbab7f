/*
 * Keeps a single gear stats table for this hero, created once on class initialization from its own
 * tab file.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Plague Entrepreneurs.
 */
public class PlagueEntrepreneurGearStats extends BaseHeroGearStats {
    
    private static PlagueEntrepreneurGearStats INSTANCE = new PlagueEntrepreneurGearStats("plagueentrepreneurgearstats.tab");
    
    protected PlagueEntrepreneurGearStats(String path) {
        super(path);
    }
    
    /**
     * Every call returns that same shared instance.
     */
    public static PlagueEntrepreneurGearStats get() {
        return INSTANCE;
    }
    
}
