/*
 * Parses cyclopsgearstats.tab through the base gear parser once, when the class initializes, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Cyclops Wizards.
 */
public class CyclopsWizardGearStats extends BaseHeroGearStats {
    
    private static CyclopsWizardGearStats INSTANCE = new CyclopsWizardGearStats("cyclopsgearstats.tab");
    
    protected CyclopsWizardGearStats(String path) {
        super(path);
    }
    
    public static CyclopsWizardGearStats get() {
        return INSTANCE;
    }
    
}
