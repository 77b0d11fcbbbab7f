// Stand-in for the maker's library (com.prirevik.common): the seed-driven random that the game
// hands to screens, raids and drop-table rolls. A given seed always gives the same sequence.
package com.prirevik.common.random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SeededRandom extends Random {
    private static final SeededRandom DEFAULT = new SeededRandom();

    public SeededRandom() {
        super();
    }

    public SeededRandom(long seed) {
        super(seed);
    }

    /** The shared random for rolls that need no reproducible seed (displays, effects). */
    public static SeededRandom getDefault() {
        return DEFAULT;
    }

    /** One element of the collection, each equally likely; null for an empty collection. */
    public <T> T randomElement(Collection<T> items) {
        if (items.isEmpty()) {
            return null;
        }
        int index = nextInt(items.size());
        if (items instanceof List) {
            return ((List<T>) items).get(index);
        }
        Iterator<T> it = items.iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }

    /** Up to {@code count} distinct indices below {@code size}, in random order. */
    public List<Integer> randomIndices(int size, int count) {
        List<Integer> all = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            all.add(i);
        }
        // A partial Fisher-Yates shuffle: the first picks are the chosen indices.
        int picks = Math.min(size, count);
        for (int i = 0; i < picks; i++) {
            int j = i + nextInt(size - i);
            Integer tmp = all.get(i);
            all.set(i, all.get(j));
            all.set(j, tmp);
        }
        return new ArrayList<>(all.subList(0, picks));
    }
}
