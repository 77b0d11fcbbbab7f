/*
 * Keeps one UnicorgiGearStats, built at class initialisation with the table name
 * unicorgigearstats.tab passed to BaseHeroGearStats; get() always returns it.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Unicorgis.
 */
public class UnicorgiGearStats extends BaseHeroGearStats {
    
    private static UnicorgiGearStats INSTANCE = new UnicorgiGearStats("unicorgigearstats.tab");
    
    protected UnicorgiGearStats(String path) {
        super(path);
    }
    
    public static UnicorgiGearStats get() {
        return INSTANCE;
    }
    
}
