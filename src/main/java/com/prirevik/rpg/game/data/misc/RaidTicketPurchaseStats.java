package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;

/**
 * Raw data for purchasing raid tickets.
 */
public class RaidTicketPurchaseStats extends GeneralStats<Integer, RaidTicketPurchaseStats.Col> {
    private static final RaidTicketPurchaseStats INSTANCE;

    static {
        INSTANCE = new RaidTicketPurchaseStats();
    }

    private int[] cost;

    private RaidTicketPurchaseStats() {
        super(Converter.INTEGER, new EnumConverter(Col.class));
        parseStats("raidticketpurchasestats.tab");
    }

    /** The singleton instance of this class, which is really all there is. */
    public static RaidTicketPurchaseStats get() {
        return INSTANCE;
    }

    /**
     * Returns the cost of the nth raid ticket purchase, or the most expensive
     * possible purchase if nTimes is off the charts.
     */
    public static int getPurchaseCost(int nTimes) {
        // Row n is the nth purchase, so nTimes + 1 picks the next one; beyond the table the last
        // row's cost is repeated.
        return INSTANCE.cost[Math.min(INSTANCE.cost.length - 1, nTimes + 1)];
    }

    protected void initStats(int rowCount, int colCount) {
        cost = new int[rowCount + 1];
    }

    @Override
    protected void saveStat(Integer rowVal, Col column, String stringVal) {
        switch (column) {
            case COST:
                // A blank cell defaults to 10 times the row number, for example 30 for row 3.
                cost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 10);
                break;
            default:
                break;
        }
    }

    enum Col {
        COST
    }
}
