/*
 * Loads the enchanting tables into static fields when the class initializes and serves them
 * through static getters. The STAT_CLASSES block builds one parser per table. ValueStats fills the
 * gold and diamond costs and the default stat-increase g. Each PointStats fills one rarity's
 * per-star requirement and refund arrays, and StatIncreaseStats fills the per-stat g map. Because
 * the getters read fields that these parsers write, the order in which the static fields are
 * declared matters.
 */
package com.prirevik.rpg.game.data.item.enchanting;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.b.a.g;

/**
 * Holds static information about enchanting stats
 */
public abstract class EnchantingStats {

    public static final List<ItemType> ENCHANTING_MATERIALS = new ArrayList<>();
    static {
        ENCHANTING_MATERIALS.add(ItemType.VOID_DUST);
        ENCHANTING_MATERIALS.add(ItemType.SHIMMER_DUST);
        ENCHANTING_MATERIALS.add(ItemType.PRIMAL_ESSENCE);
    }
    
    /**
     * Created here, ahead of the STAT_CLASSES block, because PointStats.initStats puts arrays into
     * these maps rather than creating the maps.
     */
    private static Map<Rarity, int[]> pointRequirements = new EnumMap<>(Rarity.class);
    private static Map<Rarity, int[]> refunds = new EnumMap<>(Rarity.class);
    /**
     * Static initializers run in textual order, so this 10 is set before the STAT_CLASSES block. A
     * DIAMOND_COST value stored by ValueStats replaces it, and 10 remains only if none is stored.
     */
    private static int diamondCostPerPoint = 10;

    private static final List<GeneralStats<?, ?>> STAT_CLASSES;
    static {
        STAT_CLASSES = new ArrayList<>(4);
        STAT_CLASSES.add(new ValueStats());
        // Only rarities named in the PointStats switch get arrays; any other rarity has none,
        // which getMaxStars and getRefund report as 0.
        STAT_CLASSES.add(new PointStats(Rarity.GREEN));
        STAT_CLASSES.add(new PointStats(Rarity.BLUE));
        STAT_CLASSES.add(new PointStats(Rarity.PURPLE));
        STAT_CLASSES.add(new PointStats(Rarity.ORANGE));
        STAT_CLASSES.add(new PointStats(Rarity.CYAN));
        STAT_CLASSES.add(new PointStats(Rarity.RED));
        STAT_CLASSES.add(new StatIncreaseStats());
    }
    
    public static int getDiamondCostPerPoint() {
        return diamondCostPerPoint;
    }
    
    public static int getGoldCostPerPoint(Rarity rarity) {
        // Unboxes the stored Integer, so the rarity needs a cost row stored by ValueStats.
        return goldCostPerPoint.get(rarity);
    }
    
    /**
     * The arrays hold one slot more than the table has rows, so star numbers index them directly.
     * A 5-row table gives length 6 and 5 stars; a rarity with no table gives 0.
     */
    public static int getMaxStars(Rarity rarity) {
        int[] requirements = pointRequirements.get(rarity);
        if (requirements == null) {
            return 0;
        }
        return requirements.length - 1;
    }
    
    /**
     * Does no null or range check: the rarity must have a table, and star must lie between 0 and
     * getMaxStars.
     */
    public static int getPointRequirement(Rarity rarity, int star) {
        return pointRequirements.get(rarity)[star];
    }
    
    public static int getRefund(Rarity rarity, int star) {
        int[] refundValues = refunds.get(rarity);
        if (refundValues == null) {
            return 0;
        }
        return refundValues[star];
    }
    
    public static List<GeneralStats<?, ?>> getStatClasses() {
        return STAT_CLASSES;
    }
    
    private static g defaultStatIncrease;
    private static Map<StatType, g> statIncrease;
    
    /**
     * Uses the g stored for stat, or else the default from the STAT_INCREASE value row. It sets
     * "B" to baseValue and "S" to level, then returns a() as a float.
     */
    public static float getStatIncrease(float baseValue, int level, StatType stat) {
        g ex = statIncrease.get(stat);
        if (ex == null) {
            // Default
            ex = defaultStatIncrease;
        }
        // One g instance is shared by every caller for the same stat, and setting two values and
        // then reading a() are separate calls. The lock keeps another thread's values from landing
        // between them.
        synchronized(ex) {
            ex.a("B", baseValue);
            ex.a("S", level);
            return (float)ex.a();
        }
    }
    
    /**
     * Sums stars 1 through maxStar and skips index 0. With requirements {0, 10, 20, 30} and
     * maxStar 2, the total is 30; a maxStar of 0 or less gives 0.
     */
    public static int getTotalPointRequirement(Rarity rarity, int maxStar) {
        int total = 0;
        for (int star = 1; star <= maxStar; star++) {
            total += getPointRequirement(rarity, star);
        }
        return total;
    }

    public static boolean isPrimaryEnchantingItem(ItemType type) {
        return ENCHANTING_MATERIALS.contains(type);
    }

    static class PointStats extends GeneralStats<Integer, PointStats.Col> {
        private Rarity rarity;
        
        PointStats(Rarity rarity) {
            super(Converter.INTEGER, new EnumConverter<>(Col.class));
            this.rarity = rarity;
            switch (rarity) {
            case GREEN:
                parseStats("enchantingGreenStats.tab");
                break;
            case BLUE:
                parseStats("enchantingBlueStats.tab");
                break;
            case PURPLE:
                parseStats("enchantingPurpleStats.tab");
                break;
            case ORANGE:
                parseStats("enchantingOrangeStats.tab");
                break;
            case CYAN:
                parseStats("enchantingCyanStats.tab");
                break;
            case RED:
                parseStats("enchantingRedStats.tab");
                break;
            default:
                break;
            }
        }
        
        protected void initStats(int numRows, int numCols) {
            pointRequirements.put(this.rarity, new int[numRows + 1]);
            refunds.put(this.rarity, new int[numRows + 1]);
        }
        
        @Override
        protected void saveStat(Integer star, Col column, String data) {
            switch (column) {
            case POINTS:
                // The row key is used directly as the index, so the table's rows must be numbered
                // from 0 to numRows.
                pointRequirements.get(this.rarity)[star] = MathHelper.parseInt(data, 1000);
                break;
            case REFUND:
                refunds.get(this.rarity)[star] = MathHelper.parseInt(data, 1);
                break;
            }
        }
        
        enum Col {
            POINTS,
            REFUND
        }
    }

    static class StatIncreaseStats extends GeneralStats<StatType, StatIncreaseStats.Col> {
        StatIncreaseStats() {
            super(new EnumConverter<>(StatType.class), new EnumConverter<>(Col.class));
            parseStats("enchantingStatIncreases.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            statIncrease = new EnumMap<>(StatType.class);
        }
        
        /**
         * Keeps one g per stat row, built from its text. A stat without a row falls back to
         * defaultStatIncrease in getStatIncrease.
         */
        @Override
        protected void saveStat(StatType type, Col col, String data) {
            statIncrease.put(type, new g(data));
        }
        
        enum Col {
            STAT_INCREASE
        }
    }

    enum EnchantingValues {
        NON_ENCHANT_RETURN,
        ENCHANT_RETURN,
        GREEN_COST_PER_POINT,
        BLUE_COST_PER_POINT,
        PURPLE_COST_PER_POINT,
        ORANGE_COST_PER_POINT,
        CYAN_COST_PER_POINT,
        RED_COST_PER_POINT,
        STAT_INCREASE,
        DIAMOND_COST
    }
    
    /**
     * Has no initializer. Since it is declared after the STAT_CLASSES block, an initializer here
     * would run later and replace any map assigned while that block ran.
     */
    private static Map<Rarity, Integer> goldCostPerPoint;

    static class ValueStats extends GeneralStats<EnchantingValues, ValueStats.Col> {
        ValueStats() {
            super(new EnumConverter<>(EnchantingValues.class), new EnumConverter<>(Col.class));
            parseStats("enchantingValues.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            goldCostPerPoint = new EnumMap<>(Rarity.class);
        }
        
        /**
         * Reads only the VALUE column. The six rarity cost rows go to goldCostPerPoint,
         * DIAMOND_COST to diamondCostPerPoint and STAT_INCREASE to defaultStatIncrease.
         * NON_ENCHANT_RETURN and ENCHANT_RETURN reach the default branch and are not stored.
         */
        @Override
        protected void saveStat(EnchantingValues type, Col column, String data) {
            switch (column) {
            case VALUE:
                switch (type) {
                case GREEN_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.GREEN, MathHelper.parseInt(data, 120));
                    break;
                case BLUE_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.BLUE, MathHelper.parseInt(data, 150));
                    break;
                case PURPLE_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.PURPLE, MathHelper.parseInt(data, 180));
                    break;
                case ORANGE_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.ORANGE, MathHelper.parseInt(data, 210));
                    break;
                case CYAN_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.CYAN, MathHelper.parseInt(data, 240));
                    break;
                case RED_COST_PER_POINT:
                    goldCostPerPoint.put(Rarity.RED, MathHelper.parseInt(data, 270));
                    break;
                case DIAMOND_COST:
                    diamondCostPerPoint = MathHelper.parseInt(data, 3);
                    break;
                case STAT_INCREASE:
                    defaultStatIncrease = new g(data);
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
        
        enum Col {
            VALUE
        }
    }
}
