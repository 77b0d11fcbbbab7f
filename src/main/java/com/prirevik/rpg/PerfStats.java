/*
 * Keeps a pending start time for each section name and, for each name, the summed nanoseconds and
 * the count of finished start–end pairs; static synchronized methods share both maps.
 */
package com.prirevik.rpg;

import java.util.Map;
import java.util.TreeMap;

/** Times named sections of the frame: start and end add up the time and count of each name. */
public final class PerfStats {
    private static final Map<String, long[]> STATS = new TreeMap<>();
    private static final Map<String, Long> STARTED = new TreeMap<>();

    private PerfStats() {
    }

    public static synchronized void start(String name) {
        STARTED.put(name, System.nanoTime());
    }

    public static synchronized void end(String name) {
        // A second start before the end replaces the earlier time; an end with no start adds
        // nothing.
        Long begun = STARTED.remove(name);
        if (begun == null) {
            return;
        }
        long[] stat = STATS.computeIfAbsent(name, k -> new long[2]);
        stat[0] += System.nanoTime() - begun;
        stat[1]++;
    }

    public static synchronized void printStats() {
        for (Map.Entry<String, long[]> e : STATS.entrySet()) {
            long[] stat = e.getValue();
            // Names print in sorted TreeMap order; the average is total nanoseconds divided by
            // calls, shown in milliseconds.
            System.out.printf("%s: %d calls, %.3f ms average%n", e.getKey(), stat[1], stat[0] / 1e6 / stat[1]);
        }
    }
}
