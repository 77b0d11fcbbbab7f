/*
 * Parses darkherogearstats.tab through the base gear parser once, at class initialization; get()
 * hands callers that one shared instance.
 */
package com.prirevik.rpg.game.data.unit.gear;

/**
 * The gear stats for Dark Heroes.
 */
public class DarkHeroGearStats extends BaseHeroGearStats {

    private static DarkHeroGearStats INSTANCE = new DarkHeroGearStats("darkherogearstats.tab");

    protected DarkHeroGearStats(String path) {
        super(path);
    }

    public static DarkHeroGearStats get() {
        return INSTANCE;
    }

}
