/*
 * Parses forgottendragongearstats.tab through the base gear parser once, when the class
 * initializes, and get() hands all callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Forgotten Dragons.
 */
public class ForgottenDragonGearStats extends BaseHeroGearStats {
    
    private static ForgottenDragonGearStats INSTANCE = new ForgottenDragonGearStats("forgottendragongearstats.tab");
    
    protected ForgottenDragonGearStats(String path) {
        super(path);
    }
    
    public static ForgottenDragonGearStats get() {
        return INSTANCE;
    }
    
}
