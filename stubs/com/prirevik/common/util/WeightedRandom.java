// Stand-in for the maker's library (com.prirevik.common): picks one of its values with a chance in
// proportion to its weight.
package com.prirevik.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRandom<T> {
    private final List<T> values = new ArrayList<>();
    private final List<Integer> weights = new ArrayList<>();
    private int totalWeight;

    public void add(T value, int weight) {
        values.add(value);
        weights.add(weight);
        totalWeight += weight;
    }

    /** A value drawn with the given random; null when nothing with a positive weight was added. */
    public T pick(Random random) {
        if (totalWeight <= 0) {
            return null;
        }
        int roll = random.nextInt(totalWeight);
        for (int i = 0; i < values.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return values.get(i);
            }
        }
        return values.get(values.size() - 1);
    }
}
