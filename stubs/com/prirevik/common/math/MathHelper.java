// Stand-in for the maker's library (com.prirevik.common): lenient number parsing for stats tables
// and server values.
package com.prirevik.common.math;

import java.util.ArrayList;
import java.util.List;

public final class MathHelper {
    private MathHelper() {
    }

    /** The int in the text, or {@code defaultValue} when the text is null or not an int. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The float in the text; throws NumberFormatException when there is none. */
    public static float parseFloat(String text) {
        return Float.parseFloat(text.trim());
    }

    /**
     * A whole number written in any numeric form ("12", "1,500", "2.5e3"), rounded to a long.
     * Throws NumberFormatException for text that is no number.
     */
    public static long parseNumber(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String plain = text.trim().replace(",", "").replace("_", "");
        try {
            return Long.parseLong(plain);
        } catch (NumberFormatException e) {
            return Math.round(Double.parseDouble(plain));
        }
    }

    /** The items of a comma-separated list, trimmed, empty items left out. */
    public static List<String> splitList(String text) {
        List<String> items = new ArrayList<>();
        if (text == null) {
            return items;
        }
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** The int at {@code index} of a comma-separated list, or 0 when it is missing or no int. */
    public static int getValueAt(String text, int index) {
        List<String> items = splitList(text);
        return index < items.size() ? parseInt(items.get(index), 0) : 0;
    }
}
