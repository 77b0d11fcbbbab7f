package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.objects.IUser;

/**
 * Random stats about stamina that have nowhere better to go.
 */
public class StaminaStats extends GeneralStats<Integer, StaminaStats.Col> {
    private static final StaminaStats INSTANCE;

    static {
        INSTANCE = new StaminaStats();
    }

    private int[] cost;
    private int[] altCost;
    private int[] dropBonus;
    private int[] dropCount;

    private StaminaStats() {
        super(Converter.INTEGER, new EnumConverter(Col.class));
        parseStats("staminapurchasestats.tab");
    }
    
    /** The singleton instance of this class, which is really all there is. */
    public static StaminaStats get() {
        return INSTANCE;
    }

    /** Returns the number of drops to reward on the nth buy. */
    public static int getDropCount(IUser<?> user, int nTimes) {
        // Negative counts from the file are clamped to 0. Slot 0 of dropCount is never read
        // because the index is at least 1 for nTimes >= 0.
        return Math.max(0, INSTANCE.dropCount[Math.min(INSTANCE.dropCount.length - 1, nTimes + 1)]);
    }

    /**
     * Returns the number of times each drop should be multiplied (reward) on the nth buy,
     * or 1 if nTimes is off the charts.
     */
    public static int getDropMultiplier(IUser<?> user, int nTimes) {
        // Clamped to at least 1, so a row with 0 or a negative value still gives the reward once.
        return Math.max(1, INSTANCE.dropBonus[Math.min(INSTANCE.dropBonus.length - 1, nTimes + 1)]);
    }
    
    /**
     * Returns the cost of the nth stamina purchase, or the most expensive
     * possible purchase if nTimes is off the charts.
     */
    public static int getPurchaseCost(IUser<?> user, int nTimes) {
        int[] useCost = INSTANCE.cost;
        // Users in group 1 of this A/B test read ALTERNATE_COST; every other group uses COST.
        if (user.getABGroup("StaminaGrowth2_22473") == 1) {
            useCost = INSTANCE.altCost;
        }
        return useCost[Math.min(useCost.length - 1, nTimes + 1)];
    }

    protected void initStats(int rowCount, int colCount) {
        cost = new int[rowCount + 1];
        altCost = new int[rowCount + 1];
        dropBonus = new int[rowCount + 1];
        dropCount = new int[rowCount + 1];
    }

    @Override
    protected void saveStat(Integer rowVal, Col column, String stringVal) {
        switch (column) {
            case COST:
                // A blank cell defaults to 50 times the row number.
                cost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 50);
                break;
            case ALTERNATE_COST:
                altCost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 50);
                break;
            case DROP_MULTIPLIER:
                dropBonus[rowVal] = MathHelper.parseInt(stringVal, 1);
                break;
            case DROP_COUNT:
                dropCount[rowVal] = MathHelper.parseInt(stringVal, 0);
                break;
            default:
                break;
        }
    }

    enum Col {
        COST,
        ALTERNATE_COST,
        DROP_MULTIPLIER,
        DROP_COUNT
    }
}
