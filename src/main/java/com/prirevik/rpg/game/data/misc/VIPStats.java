/*
 * Loads per-VIP-level feature values from vipstats.tab into one EnumMap per level and answers
 * static queries over them. Class initialization builds the instance. initStats then allocates a
 * map per row and sets maxLevel to the last row index, and saveStat stores each parsed cell.
 * Queries either read one level, scan the levels upward for the first that reaches an amount, or
 * compare a level with the one below it.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.game.data.BaseStats;
import com.prirevik.rpg.game.data.Level;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VIPStats extends BaseStats<VIPFeature> {
    
    private static VIPStats INSTANCE;
    
    private static final String maxLevelStr = Level.TWENTY.name();

    static {
        INSTANCE = new VIPStats();
    }

    private Map<VIPFeature, Integer>[] vipFeatures;
    
    private VIPStats() {
        super(maxLevelStr, VIPFeature.class);
        this.parseStats("vipstats.tab");
    }
    
    public static VIPStats get() {
        return INSTANCE;
    }

    /** Returns which VIP level gives at least an amount of a feature */
    public static int getAmountUnlockLevel(VIPFeature feature, int amount) {
        // Returns the lowest level whose value is at least amount; for example, values 0, 0, 3
        // with amount 2 give 2, and if no level reaches the amount the result is -1.
        for (int vipLevel = 0; vipLevel <= INSTANCE.maxLevel; vipLevel++) {
            if (getValue(vipLevel, feature) >= amount) {
                return vipLevel;
            }
        }
        return -1;
    }

    /** Returns which VIP features have a different value on a given level than the previous */
    public static Iterable<VIPFeature> getChangedFeatures(int vipLevel) {
        List<VIPFeature> result = new LinkedList<>();
        for (VIPFeature feature : VIPFeature.values()) {
            if (feature == VIPFeature.VIP_TICKETS) {
                continue;
            }

            // Reads level vipLevel - 1, so vipLevel must be at least 1 or the array index is out
            // of range.
            final int prevValue = getValue(vipLevel - 1, feature);
            final int currValue = getValue(vipLevel, feature);
            if (prevValue != currValue) {
                result.add(feature);
            }
        }
        return result;
    }

    public static int getLegacyVipTicketsInNextLevel(int level) {
        return LegacyVipTicketMap.getLegacyVipTicketsByLevel(level + 1);
    }

    public static int getLegacyVipTicketsInThisLevel(int level) {
        return LegacyVipTicketMap.getLegacyVipTicketsByLevel(level);
    }

    public static int getMaxLevel() {
        return INSTANCE.maxLevel;
    }

    /** Returns which VIP level gives at least some of a feature */
    public static int getUnlockLevel(VIPFeature feature) {
        return getAmountUnlockLevel(feature, 1);
    }

    public static int getVIPTicketsInNextLevel(int level) {
        // At the last level this indexes past the end of the array and throws.
        return getVIPTicketsInThisLevel(level + 1);
    }

    /** Returns the VIP ticket value at a VIP level */
    public static int getVIPTicketsInThisLevel(int level) {
        return INSTANCE.vipFeatures[level].get(VIPFeature.VIP_TICKETS);
    }

    /** Returns the value of a feature at a VIP level */
    public static int getValue(int level, VIPFeature feature) {
        // A feature with no cell in that row unboxes null and throws NullPointerException.
        return INSTANCE.vipFeatures[level].get(feature);
    }
    
    @SuppressWarnings("unchecked")
    protected void initStats(int rows, int cols) {
        this.maxLevel = rows - 1;
        this.vipFeatures = new EnumMap[rows];
        for (int i = 0; i < rows; i++) {
            this.vipFeatures[i] = new EnumMap<VIPFeature, Integer>(VIPFeature.class);
        }
    }

    @Override
    protected void saveStat(int row, VIPFeature feature, String value) {
        // A cell that is not a plain integer throws NumberFormatException.
        this.vipFeatures[row].put(feature, Integer.parseInt(value));
    }
}
