// Stand-in for the maker's library (com.prirevik.common): every value a drop-table node can give,
// gathered for checks and displays.
package com.prirevik.common.droptable;

import java.util.LinkedHashSet;
import java.util.Set;

public class DTSummary {
    private final Set<String> values = new LinkedHashSet<>();

    public void addValue(String value) {
        values.add(value);
    }

    public Set<String> getValues() {
        return values;
    }
}
