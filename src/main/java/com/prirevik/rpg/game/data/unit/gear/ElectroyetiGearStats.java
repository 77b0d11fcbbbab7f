/*
 * Parses electroyetigearstats.tab through the base gear parser once, when the class initializes,
 * and get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Electroyetis.
 */
public class ElectroyetiGearStats extends BaseHeroGearStats {
    
    private static ElectroyetiGearStats INSTANCE = new ElectroyetiGearStats("electroyetigearstats.tab");
    
    protected ElectroyetiGearStats(String path) {
        super(path);
    }
    
    public static ElectroyetiGearStats get() {
        return INSTANCE;
    }
    
}
