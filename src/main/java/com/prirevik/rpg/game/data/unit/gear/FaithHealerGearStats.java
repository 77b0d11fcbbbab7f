/*
 * Parses faithhealergearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Faith Healers.
 */
public class FaithHealerGearStats extends BaseHeroGearStats {
    
    private static FaithHealerGearStats INSTANCE = new FaithHealerGearStats("faithhealergearstats.tab");
    
    protected FaithHealerGearStats(String path) {
        super(path);
    }
    
    public static FaithHealerGearStats get() {
        return INSTANCE;
    }
    
}
