/*
 * Parses clawmangearstats.tab through the base gear parser once, at class initialization; get()
 * hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Claw Men.
 */
public class ClawManGearStats extends BaseHeroGearStats {
    
    private static ClawManGearStats INSTANCE = new ClawManGearStats("clawmangearstats.tab");
    
    protected ClawManGearStats(String path) {
        super(path);
    }
    
    public static ClawManGearStats get() {
        return INSTANCE;
    }
    
}
