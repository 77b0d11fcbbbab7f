package com.prirevik.rpg;

/** Times the player's interactions, such as a screen's start, as named sections in PerfStats. */
public class Instrumentation {
    /**
     * Keeps interaction timings apart from frame sections of the same name in PerfStats.
     */
    private static final String PREFIX = "Interaction ";

    public void startInteraction(String name) {
        PerfStats.start(PREFIX + name);
    }

    public void stopInteraction(String name) {
        PerfStats.end(PREFIX + name);
    }
}
