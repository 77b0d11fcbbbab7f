/*
 * Provides one shared stats table for this unit, built on class initialization from its own tab
 * file with top level "FIVE".
 */
package com.prirevik.rpg.game.data.unit;

import java.util.EnumSet;

/**
 * The stats for TripleThreat.
 */
public class TripleThreatStats extends BaseUnitStats {

    private static TripleThreatStats INSTANCE = new TripleThreatStats("FIVE", "triplethreatstats.tab");

    public static final String maxLevelStr = "FIVE";

    protected TripleThreatStats(String maxLevelStr, String path) {
        // The arguments are swapped into the superclass's order: path, max level, then the three
        // attribute columns.
        super(path, maxLevelStr, EnumSet.of(Col.STRENGTH, Col.INTELLECT, Col.AGILITY));
    }

    public static TripleThreatStats get() {
        return INSTANCE;
    }

}
