package com.prirevik.rpg;

/** Names of timed sections that carry a part, such as a render group. */
public final class PerfStatNames {
    private PerfStatNames() {
    }

    public static String name(String section, Object part) {
        // This joins with no separator: section "Group" and part 3 give "Group3".
        return section + part;
    }
}
