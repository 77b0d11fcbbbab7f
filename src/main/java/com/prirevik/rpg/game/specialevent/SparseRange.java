package com.prirevik.rpg.game.specialevent;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of whole numbers kept as inclusive ranges, such as "1-5,9,12-20". Empty, it holds every
 * number.
 */
public class SparseRange {

    private final List<long[]> ranges = new ArrayList<>();

    /** Adds the ranges written as comma-separated numbers and "from-to" pairs. */
    public void loadFromString(String text) {
        for (String part : text.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            // The search starts at index 1, so a leading minus reads as a sign: "-5" is one value,
            // "-5-3" runs from -5 to 3, and "-5--3" from -5 to -3.
            int dash = part.indexOf('-', 1);
            if (dash < 0) {
                long value = Long.parseLong(part);
                unionRange(value, value);
            } else {
                unionRange(Long.parseLong(part.substring(0, dash).trim()), Long.parseLong(part.substring(dash + 1).trim()));
            }
        }
    }

    /** Adds the numbers from min to max, both included. */
    public void unionRange(long min, long max) {
        // Reversed bounds are swapped, so "9-3" holds 3 to 9. Overlapping ranges are kept side by
        // side, not merged.
        ranges.add(new long[]{Math.min(min, max), Math.max(min, max)});
    }

    public boolean contains(long value) {
        // No ranges means every number, which includes loading only a blank string.
        if (ranges.isEmpty()) {
            return true;
        }
        for (long[] range : ranges) {
            if (value >= range[0] && value <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
