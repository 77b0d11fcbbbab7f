/*
 * Loads named balance values from uservalues.tab into a singleton. It keeps each value's raw
 * string and, when the value reads as a number, a long copy as well. The static getters read the
 * two shared static maps that initStats creates and saveStat fills.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;

import java.util.EnumMap;
import java.util.Map;

public class UserValues extends GeneralStats<UserValue, UserValues.Col> {

    public static final String FALSE = "FALSE";

    private static UserValues INSTANCE;

    public static final String TRUE = "TRUE";

    static {
        INSTANCE = new UserValues();
    }

    /**
     * These must stay without initializers: the static block above fills them through the
     * constructor, and an initializer here would run later and replace them.
     */
    protected static Map<UserValue, Long> longValues;
    protected static Map<UserValue, String> valueMap;

    protected UserValues() {
        super(new EnumConverter(UserValue.class), new EnumConverter(Col.class));
        this.parseStats("uservalues.tab");
    }

    public static UserValues get() {
        return INSTANCE;
    }

    /** Values that don't fit in an int are truncated. */
    public static int getIntValue(UserValue key) {
        // A key without a numeric entry makes the unboxing throw NullPointerException; a stored
        // 4294967297 truncates to 1.
        return longValues.get(key).intValue();
    }

    public static long getLongValue(UserValue key) {
        if (key == null) {
            return 0L;
        }
        Long value = longValues.get(key);
        if (value == null) {
            return 0L;
        }

        return value;
    }

    public static String getValue(UserValue key) {
        return valueMap.get(key);
    }

    protected void initStats(int rows, int cols) {
        UserValues.valueMap = new EnumMap<UserValue, String>(UserValue.class);
        UserValues.longValues = new EnumMap<UserValue, Long>(UserValue.class);
    }

    @Override
    protected void saveStat(UserValue key, UserValues.Col column, String value) {
        switch (column) {
            case VALUE: {
                try {
                    // If this parse succeeds and parseNumber also succeeds, the second result
                    // replaces this one; if neither succeeds, the key has no long entry.
                    long longValue = Long.parseLong(value);
                    longValues.put(key, longValue);
                } catch (NumberFormatException e) {
                    // Not a plain number.
                }

                try {
                    long longValueFromString = MathHelper.parseNumber(value);
                    longValues.put(key, longValueFromString);
                } catch (Exception e) {
                    // Not convertible; only the string value is kept.
                }
                // The raw string is stored for every row, whether it is numeric or not.
                valueMap.put(key, value);
                break;
            }
        }
    }

    enum Col {
        VALUE;
    }
}
