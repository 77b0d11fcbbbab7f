/*
 * Loads the Midas tables at class initialization. ValueStats, read from midasvaluestats.tab, holds
 * a cost per use count, base gold per row and a formula object; CritStats, read from
 * midascritstats.tab, holds Level values weighted by chance. getCost and
 * getMaxUsesBeforeCostIncrease read the cost table, getPreCritGold feeds base gold and level into
 * the formula, and getCritMult makes a weighted pick.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.util.WeightedRandom;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.Level;

import java.util.Random;

import org.b.a.g;

/**
 * Data on The Midas
 */
public class MidasStats {
    
    public static final ValueStats VALUE_STATS;
    public static final CritStats CRIT_STATS;

    static {
        VALUE_STATS = new ValueStats();
        CRIT_STATS = new CritStats();
    }

    /** Returns how much The Midas will charge for the Nth use. */
    public static int getCost(int nUses) {
        // Clamped index: with 10 cost rows (length 11), nUses 0 reads cost[1] and nUses 50 reads
        // cost[10], so uses beyond the table keep the last price.
        nUses = Math.min(nUses + 1, VALUE_STATS.cost.length - 1);
        return VALUE_STATS.cost[nUses];
    }

    /** Returns the multiplier to apply to the user's gold, by rolling on the crit table. */
    public static int getCritMult(Random random) {
        int val = CRIT_STATS.chances.pick(random);
        return val;
    }

    /** Returns how many times the user can be converted before the gold cost will go up again. */
    public static int getMaxUsesBeforeCostIncrease(int nUses) {
        int cost = getCost(nUses);

        int maxUses = 1;
        // Counts the following uses that keep the same price: if uses n, n+1 and n+2 cost the same
        // and n+3 differs, maxUses goes 1, 2, 3 and 3 is returned; once getCost is clamped at the
        // last row the price never changes, so the result is 101.
        while (maxUses <= 100) {
            int nextCost = getCost(nUses + maxUses);
            if (cost != nextCost) {
                break;
            }
            maxUses++;
        }

        return maxUses;
    }

    /** Returns how much gold will be rewarded for the current user's level for the given exp_mult. */
    public static int getPreCritGold(int level, int exp_mult) {
        int gold;
        // exp_mult is reused to hold the base gold of row exp_mult + 1, so exp_mult + 1 must not
        // exceed the row count.
        exp_mult = VALUE_STATS.baseGold[exp_mult + 1];

        // formula is one object shared by every caller; the lock keeps one caller's two inputs and
        // its read together.
        synchronized (VALUE_STATS.formula) {
            VALUE_STATS.formula.a("B", exp_mult);
            VALUE_STATS.formula.a("L", level);
            gold = (int) VALUE_STATS.formula.a();
        }

        return gold;
    }

    public static class ValueStats extends GeneralStats<Integer, ValueStats.Col> {
        protected g formula;
        protected int[] baseGold;
        protected int[] cost;

        protected ValueStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("midasvaluestats.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            baseGold = new int[rowCount + 1];
            cost = new int[rowCount + 1];
        }

        @Override
        protected void saveStat(Integer rowVal, Col column, String stringVal) {
            switch(column) {
                case BASE_GOLD:
                    // An unparsable base gold falls back to row × 10000, for example 20000 for row
                    // 2.
                    baseGold[rowVal] = MathHelper.parseInt(stringVal, rowVal * 10000);
                    break;
                case TOTAL_GOLD:
                    // Blank TOTAL_GOLD cells are skipped, and a later non-empty cell replaces the
                    // formula built from an earlier one.
                    if (!stringVal.isEmpty()) {
                        formula = new g(stringVal);
                    }
                    break;
                case COST:
                    cost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 10);
                    break;
                default:
                    break;
            }
        }

        enum Col {
            BASE_GOLD,
            TOTAL_GOLD,
            COST
        }
    }

    public static class CritStats extends GeneralStats<Level, CritStats.Col> {
        protected WeightedRandom<Integer> chances;

        protected CritStats() {
            super(new EnumConverter(Level.class), new EnumConverter(Col.class));
            parseStats("midascritstats.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            chances = new WeightedRandom<>();
        }

        @Override
        protected void onMissingRow(String rowName, Level val) {
            // Missing level rows are ignored.
        }

        @Override
        protected void saveStat(Level level, CritStats.Col column, String stringVal) {
            switch (column) {
                case CHANCE:
                    // Each Level row adds its value with CHANCE as its weight; Integer.parseInt is
                    // used, so a non-integer chance throws NumberFormatException during loading.
                    chances.add(level.getVal(), Integer.parseInt(stringVal));
                    break;
                default:
                    break;
            }
        }

        enum Col {
            CHANCE
        }
    }
}
