package com.prirevik.rpg.game.data.rune;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The runes' tables: the rune constants, the costs by level, stars and use, the rune sets, the
 * bonuses a rune can roll, and the crit multipliers of runicite alchemy.
 */
public final class RuneStats {

    /** How a rune set's magnitude applies to its stat. */
    public enum BonusFunction {
        FLAT, PERCENT
    }

    public enum Constant {
        MAX_RUNE_LEVEL, MAX_RUNE_STARS, HERO_LEVEL_REQ, FIRST_SLOT_OFFERING_CHAPTER, MAX_MIDAS_USES_BEFORE_COST_INCREASE
    }

    public enum LevelCol {
        EMPOWER_COST, FUSION_COST, FUSION_POINT_VALUE, MIDAS_COST, MIDAS_RUNICITE
    }

    public enum SetCol {
        SIZE, EFFECT, MAGNITUDE, FUNCTION, MIN_TEAM_LEVEL, CONTENT_UPDATE
    }

    public enum BonusCol {
        GROWTH, VALUE
    }

    public enum ValueCol {
        VALUE
    }

    public enum CritCol {
        WEIGHT
    }

    /** A table of numbers, a row per key and a column per value. */
    public static class NumberStats<K, C extends Enum<C>> extends GeneralStats<K, C> {
        private final Map<K, Map<C, String>> rows;
        private final Class<C> colClass;

        public NumberStats(Converter<K> keys, Class<C> cols, String file, boolean sorted) {
            super(keys, new EnumConverter<>(cols));
            this.colClass = cols;
            // With sorted set, a TreeMap makes getKeys iterate in ascending key order; otherwise
            // HashMap order, which is unspecified.
            this.rows = sorted ? new TreeMap<K, Map<C, String>>() : new HashMap<K, Map<C, String>>();
            parseStats(file);
        }

        /** Rows are optional: a key without one reads as zero. */
        @Override
        protected void onMissingRow(String fileName, K key) {
        }

        /**
         * Creates the row when its first column arrives; a repeated key and column overwrites the
         * earlier value.
         */
        @Override
        protected void saveStat(K key, C col, String value) {
            Map<C, String> row = rows.get(key);
            if (row == null) {
                row = new EnumMap<>(colClass);
                rows.put(key, row);
            }
            // Values are trimmed, and null becomes the empty string, which getValue reads as zero.
            row.put(col, value == null ? "" : value.trim());
        }

        public String getText(K key, C col) {
            Map<C, String> row = rows.get(key);
            return row == null ? null : row.get(col);
        }

        /**
         * A missing row, a missing column and empty text all read 0; any other text that is not a
         * number makes Float.parseFloat throw NumberFormatException.
         */
        public float getValue(K key, C col) {
            String text = getText(key, col);
            return text == null || text.isEmpty() ? 0f : Float.parseFloat(text);
        }

        public Collection<K> getKeys() {
            return rows.keySet();
        }
    }

    /**
     * These tables are read when RuneStats initializes; an exception thrown during parsing makes
     * the class unusable, with ExceptionInInitializerError and then NoClassDefFoundError.
     */
    private static final NumberStats<Constant, ValueCol> CONSTANTS =
        new NumberStats<>(new EnumConverter<>(Constant.class), ValueCol.class, "runeconstants.tab", false);
    private static final NumberStats<Integer, LevelCol> LEVEL_STATS =
        new NumberStats<>(Converter.INTEGER, LevelCol.class, "runelevelstats.tab", true);
    private static final NumberStats<RuneSetType, SetCol> SET_STATS =
        new NumberStats<>(new EnumConverter<>(RuneSetType.class), SetCol.class, "runesetstats.tab", false);
    private static final NumberStats<StatType, BonusCol> BONUS_STATS =
        new NumberStats<>(new EnumConverter<>(StatType.class), BonusCol.class, "runebonusstats.tab", false);
    /** The crit multipliers of runicite alchemy and their weights. */
    public static final NumberStats<Integer, CritCol> CRIT_STATS =
        new NumberStats<>(Converter.INTEGER, CritCol.class, "runecritstats.tab", true);

    private RuneStats() {
    }

    /**
     * Returns a new list on each call, so callers may change the list without touching the tables.
     */
    public static Collection<GeneralStats<?, ?>> getStatClasses() {
        return new ArrayList<GeneralStats<?, ?>>(Arrays.asList(CONSTANTS, LEVEL_STATS, SET_STATS, BONUS_STATS));
    }

    /**
     * The cast truncates toward zero, so a table value of 2.9 gives 2.
     */
    private static int constant(Constant constant) {
        return (int) CONSTANTS.getValue(constant, ValueCol.VALUE);
    }

    // ---- runes ----

    public static int getMaxRuneLevel(int shardID) {
        return constant(Constant.MAX_RUNE_LEVEL);
    }

    public static int getMaxRuneStars(int shardID) {
        return constant(Constant.MAX_RUNE_STARS);
    }

    /** The hero level from which a hero may wear runes. */
    public static int getHeroLevelReq(int shardID) {
        return constant(Constant.HERO_LEVEL_REQ);
    }

    public static int getFirstSlotOfferingChapter() {
        return constant(Constant.FIRST_SLOT_OFFERING_CHAPTER);
    }

    /** Runicite to empower the rune one level. */
    public static int getEmpowerCost(IRune rune) {
        return getEmpowerCost(rune, rune.getLevel(), rune.getLevel() + 1);
    }

    /** Runicite to empower a rune from one level to another. */
    public static int getEmpowerCost(IRune rune, int fromLevel, int toLevel) {
        // Sums one row per level in [fromLevel, toLevel): from 3 to 5 adds rows 3 and 4. If
        // toLevel <= fromLevel the result is 0, and missing rows add 0.
        int cost = 0;
        for (int level = fromLevel; level < toLevel; level++) {
            cost += (int) LEVEL_STATS.getValue(level, LevelCol.EMPOWER_COST);
        }
        return cost;
    }

    /** Fusion points needed to reach the star count. */
    public static int getFusionCost(int stars) {
        return (int) LEVEL_STATS.getValue(stars, LevelCol.FUSION_COST);
    }

    /** Fusion points a sacrificed rune of the star count gives. */
    public static int getFusionPointValue(int stars) {
        return (int) LEVEL_STATS.getValue(stars, LevelCol.FUSION_POINT_VALUE);
    }

    // ---- runicite alchemy ----

    /** Diamonds for the alchemy use after the given number of uses today. */
    public static int getMidasCost(int uses) {
        // The row index is capped at the MAX_MIDAS_USES_BEFORE_COST_INCREASE constant. With a
        // constant of 5, seven uses read row 5, the same as five uses.
        return (int) LEVEL_STATS.getValue(Math.min(uses, getMaxMidasUsesBeforeCostIncrease(uses)), LevelCol.MIDAS_COST);
    }

    /** Runicite one alchemy use gives at the team level. */
    public static int getMidasRunicite(int teamLevel, int uses) {
        return (int) LEVEL_STATS.getValue(teamLevel, LevelCol.MIDAS_RUNICITE);
    }

    public static int getMaxMidasUsesBeforeCostIncrease(int uses) {
        return constant(Constant.MAX_MIDAS_USES_BEFORE_COST_INCREASE);
    }

    /** Rolls an alchemy crit multiplier by the weights of the crit table; one when it is empty. */
    public static int getCritMult(SeededRandom random) {
        // The first pass sums the weights so the roll can be scaled to their total.
        float total = 0f;
        for (Integer mult : CRIT_STATS.getKeys()) {
            total += CRIT_STATS.getValue(mult, CritCol.WEIGHT);
        }
        // An empty table, or weights summing to zero or less, cannot be rolled, so the result is a
        // multiplier of 1.
        if (total <= 0f) {
            return 1;
        }
        // Keys ascend because the table is sorted. With weights 70 for 1 and 30 for 2, a roll of
        // 0.8 * 100 = 80 leaves 10 after 1's weight, then 10 - 30 < 0 picks 2.
        float roll = random.nextFloat() * total;
        for (Integer mult : CRIT_STATS.getKeys()) {
            roll -= CRIT_STATS.getValue(mult, CritCol.WEIGHT);
            if (roll < 0f) {
                return mult;
            }
        }
        // Reached only when float leftovers keep the roll at or above zero after the last weight.
        return 1;
    }

    public static boolean isRuniciteItem(ItemType item) {
        // Case-sensitive: any enum name containing RUNICITE matches. A null item does not.
        return item != null && item.name().contains("RUNICITE");
    }

    // ---- bonuses ----

    public static Iterable<StatType> getPossibleBonuses() {
        return BONUS_STATS.getKeys();
    }

    /** True for the bonuses that grow with the rune's level. */
    public static boolean isGrowth(StatType stat) {
        // Only the text "true", in any letter case, counts; an empty or missing cell means no
        // growth.
        return "true".equalsIgnoreCase(BONUS_STATS.getText(stat, BonusCol.GROWTH));
    }

    /** The bonus's value on the rune: its value per step, times its sub level and, for growth bonuses, the rune's level. */
    public static float getBonusValue(IRune rune, IRuneBonus bonus) {
        // With sub level 2 on a level 3 rune, a growth bonus takes 5 steps and any other bonus
        // takes 2. Steps below 1 count as 1.
        float steps = bonus.getSubLevel() + (isGrowth(bonus.getStatType()) ? rune.getLevel() : 0);
        return BONUS_STATS.getValue(bonus.getStatType(), BonusCol.VALUE) * Math.max(1f, steps);
    }

    // ---- sets and offerings ----

    public static int getSetSize(RuneSetType set) {
        return (int) SET_STATS.getValue(set, SetCol.SIZE);
    }

    public static StatType getRuneSetEffect(RuneSetType set) {
        // MAX_HP is the fallback passed for text that names no StatType.
        return PackUtil.tryValueOf(StatType.class, SET_STATS.getText(set, SetCol.EFFECT), StatType.MAX_HP);
    }

    public static float getSetMagnitude(RuneSetType set) {
        return SET_STATS.getValue(set, SetCol.MAGNITUDE);
    }

    public static BonusFunction getSetBonusFunction(RuneSetType set) {
        return PackUtil.tryValueOf(BonusFunction.class, SET_STATS.getText(set, SetCol.FUNCTION), BonusFunction.FLAT);
    }

    public static int getMinTeamLevelForSet(RuneSetType set, int shardID) {
        return (int) SET_STATS.getValue(set, SetCol.MIN_TEAM_LEVEL);
    }

    public static ContentUpdate getRequiredContentUpdateForSet(RuneSetType set, int shardID) {
        return PackUtil.tryValueOf(ContentUpdate.class, SET_STATS.getText(set, SetCol.CONTENT_UPDATE), ContentUpdate.UNKNOWN);
    }

    /** The rune set an offering item makes runes of (OFFERING_TREE makes TREE runes), or the fallback. */
    public static RuneSetType getOfferingSetType(ItemType item, RuneSetType fallback) {
        // Null items and names without the OFFERING_ prefix return the fallback unchanged.
        if (item == null || !item.name().startsWith("OFFERING_")) {
            return fallback;
        }
        // substring(9) drops the nine characters of OFFERING_, so OFFERING_TREE leaves TREE.
        return PackUtil.tryValueOf(RuneSetType.class, item.name().substring(9), fallback);
    }

    public static RuneSetType getOfferingSetType(ItemType item) {
        return getOfferingSetType(item, RuneSetType.DEFAULT);
    }

    /** The slot an offering item makes runes for (OFFERING_KEYSTONE makes keystones), or the fallback. */
    public static RuneEquipSlot getOfferingEquipSlot(ItemType item, RuneEquipSlot fallback) {
        if (item == null || !item.name().startsWith("OFFERING_")) {
            return fallback;
        }
        // Reads the same suffix as getOfferingSetType, but as a RuneEquipSlot name.
        return PackUtil.tryValueOf(RuneEquipSlot.class, item.name().substring(9), fallback);
    }
}
