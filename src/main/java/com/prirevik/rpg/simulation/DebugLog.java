package com.prirevik.rpg.simulation;

/**
 * Writes lines of the combat simulation's debug trace.
 */
public class DebugLog {
    public static void log(String message) {
        // Every call prints to standard output; there is no level or filter.
        System.out.println(message);
    }
}
