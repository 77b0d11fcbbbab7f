/*
 * Keeps one BoneDragon stats table, parsed from its tab file at class load and shared through
 * get().
 */
package com.prirevik.rpg.game.data.unit;

import java.util.EnumSet;

/**
 * The stats for BoneDragon.
 */
public class BoneDragonStats extends BaseUnitStats {

    /**
     * Created during static initialization, before any get() call, and not reassigned anywhere in
     * this class.
     */
    private static BoneDragonStats INSTANCE = new BoneDragonStats("FIVE", "bonedragonstats.tab");

    public static final String maxLevelStr = "FIVE";

    protected BoneDragonStats(String maxLevelStr, String path) {
        super(path, maxLevelStr, EnumSet.of(Col.STRENGTH, Col.INTELLECT, Col.AGILITY));
    }

    public static BoneDragonStats get() {
        return INSTANCE;
    }

}
