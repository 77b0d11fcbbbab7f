/*
 * Parses centaurofattentiongearstats.tab through the base gear parser exactly once, when the class
 * initializes, and get() hands all callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Centaur Of Attention.
 */
public class CentaurOfAttentionGearStats extends BaseHeroGearStats {
    
    private static CentaurOfAttentionGearStats INSTANCE = new CentaurOfAttentionGearStats("centaurofattentiongearstats.tab");
    
    protected CentaurOfAttentionGearStats(String path) {
        super(path);
    }
    
    public static CentaurOfAttentionGearStats get() {
        return INSTANCE;
    }
    
}
