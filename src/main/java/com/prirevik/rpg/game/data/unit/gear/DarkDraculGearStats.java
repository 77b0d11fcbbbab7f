/*
 * Parses darkdraculgearstats.tab through the base gear parser once, at class initialization, and
 * get() hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dark Dracul.
 */
public class DarkDraculGearStats extends BaseHeroGearStats {

    private static DarkDraculGearStats INSTANCE = new DarkDraculGearStats("darkdraculgearstats.tab");

    protected DarkDraculGearStats(String path) {
        super(path);
    }

    public static DarkDraculGearStats get() {
        return INSTANCE;
    }

}
