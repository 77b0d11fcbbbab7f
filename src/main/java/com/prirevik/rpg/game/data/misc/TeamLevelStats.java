/*
 * Loads per-team-level balance numbers from teamlevelstats.tab into one singleton and serves them
 * through static getters indexed by team level. Class initialization builds the instance, and its
 * constructor parses the table. initStats sizes every array from the row count, and saveStat then
 * fills one cell per row and column. getMaxLevel further caps the table's level count by the
 * current content progression.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.content.ContentHelper;

public class TeamLevelStats extends GeneralStats<Integer, TeamLevelStats.Col> {
    /**
     * Built during class initialization, so the first call to any static getter triggers the table
     * parse.
     */
    private static final TeamLevelStats INSTANCE = new TeamLevelStats();
    private int[] expToNextLevel;

    private int maxLevel;
    private int[] maxHeroLevel;
    private int[] maxStamina;
    private int[] staminaGainOnLevel;
    private int[] poolExpPerStamina;

    private TeamLevelStats() {
        super(Converter.INTEGER, new EnumConverter(Col.class));
        parseStats("teamlevelstats.tab");
    }

    public static TeamLevelStats get() {
        return INSTANCE;
    }

    /**
     * A negative level, or one above the loaded maximum, throws ArrayIndexOutOfBoundsException;
     * the same holds for every array getter here.
     */
    public static int getEXPToNextLevel(int teamLevel) {
        return INSTANCE.expToNextLevel[teamLevel];
    }

    /** Gets the global max team level, regardless of progression */
    public static int getGlobalMaxLevel() {
        return INSTANCE.maxLevel;
    }

    public static int getMaxHeroLevel(int teamLevel) {
        return INSTANCE.maxHeroLevel[teamLevel];
    }

    /**
     * Gets the max level of the current progression.
     */
    public static int getMaxLevel() {
        // Requires a table with at least one row; with 60 rows and a content cap of 45 the result
        // is 45.
        assert INSTANCE.maxLevel > 0;
        return Math.min(INSTANCE.maxLevel, com.prirevik.rpg.game.data.content.ContentHelper.getStats().getMaxTeamLevel());
    }

    public static int getMaxStamina(int teamLevel) {
        return INSTANCE.maxStamina[teamLevel];
    }

    public static int getPooledExpPerStamina(int teamLevel) {
        return INSTANCE.poolExpPerStamina[teamLevel];
    }

    public static int getStaminaGainOnLevel(int teamLevel) {
        return INSTANCE.staminaGainOnLevel[teamLevel];
    }

    protected void initStats(int rowCount, int colCount) {
        // The row count becomes the global maximum, and each array gets one extra slot so that
        // index maxLevel itself is valid.
        this.maxLevel = rowCount;

        this.expToNextLevel = new int[this.maxLevel + 1];
        
        this.maxHeroLevel = new int[this.maxLevel + 1];
        this.maxStamina = new int[this.maxLevel + 1];
        this.staminaGainOnLevel = new int[this.maxLevel + 1];
        
        this.poolExpPerStamina = new int[this.maxLevel + 1];
    }

    @Override
    protected void saveStat(Integer teamLevel, Col col, String value) {
        switch (col) {
            case EXP_TO_NEXT_LEVEL:
                // Each column hands MathHelper.parseInt a level-derived second value; at team
                // level 5 these are 500, 5, 64, 10 and 5 for the five columns in order.
                expToNextLevel[teamLevel] = MathHelper.parseInt(value, 100 * teamLevel);
                break;
            case MAX_HERO_LEVEL:
                maxHeroLevel[teamLevel] = MathHelper.parseInt(value, (int) teamLevel);
                break;
            case MAX_STAMINA:
                maxStamina[teamLevel] = MathHelper.parseInt(value, 59 + (int) teamLevel);
                break;
            case STAMINA_GAIN_ON_LEVEL:
                staminaGainOnLevel[teamLevel] = MathHelper.parseInt(value, 2 * (int) teamLevel);
                break;
            case POOL_EXP_PER_STAMINA:
                poolExpPerStamina[teamLevel] = MathHelper.parseInt(value, (int) teamLevel);
                break;
        }
    }

    enum Col {
        EXP_TO_NEXT_LEVEL,
        MAX_HERO_LEVEL,
        MAX_STAMINA,
        STAMINA_GAIN_ON_LEVEL,
        POOL_EXP_PER_STAMINA
    }
}
