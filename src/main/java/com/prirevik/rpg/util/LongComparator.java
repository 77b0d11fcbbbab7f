/*
 * Orders boxed longs in ascending numeric order, for sorting with a comparator or for sorted
 * collections that take one.
 */
package com.prirevik.rpg.util;

import java.util.Comparator;

final class LongComparator implements Comparator<Long> {
	LongComparator() {
	}

	@Override
	public final int compare(Long int1, Long int2) {
		// Unboxes both values, so a null element throws NullPointerException. Long.compare avoids
		// the overflow that subtracting two longs could cause.
		return Long.compare(int1.longValue(), int2.longValue());
	}
}
