/*
 * Builds one shared stats object at class initialization from whitetigressstats.tab, with level
 * string FIVE and the STRENGTH, INTELLECT and AGILITY columns; get() returns that same instance.
 */
package com.prirevik.rpg.game.data.unit;

import java.util.EnumSet;

/**
 * The stats for WhiteTigress.
 */
public class WhiteTigressStats extends BaseUnitStats {

    private static WhiteTigressStats INSTANCE = new WhiteTigressStats("FIVE", "whitetigressstats.tab");

    public static final String maxLevelStr = "FIVE";

    protected WhiteTigressStats(String maxLevelStr, String path) {
        super(path, maxLevelStr, EnumSet.of(Col.STRENGTH, Col.INTELLECT, Col.AGILITY));
    }

    public static WhiteTigressStats get() {
        return INSTANCE;
    }

}
