/*
 * Keeps a single StepladderBrothersGearStats, built when the class is initialised with the table
 * name stepladderbrothersgearstats.tab passed to BaseHeroGearStats; get() always returns that
 * object.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Stepladder Brotherss.
 */
public class StepladderBrothersGearStats extends BaseHeroGearStats {
    
    private static StepladderBrothersGearStats INSTANCE = new StepladderBrothersGearStats("stepladderbrothersgearstats.tab");
    
    protected StepladderBrothersGearStats(String path) {
        super(path);
    }
    
    public static StepladderBrothersGearStats get() {
        return INSTANCE;
    }
    
}
