package com.prirevik.rpg;

/** Debug switches shared by the client's parts, off unless the system property of the same name is true. */
public final class SharedOptions {
    private static final SharedOptions INSTANCE = new SharedOptions();

    /**
     * Each switch is read once, when the class loads, so setting the property later changes
     * nothing; only "true", in any case, turns one on.
     */
    public final boolean DEBUG_SIMULATION_COMBAT = Boolean.getBoolean("DEBUG_SIMULATION_COMBAT");
    public final boolean TEST_ARENA_TIMERS = Boolean.getBoolean("TEST_ARENA_TIMERS");
    public final boolean TEST_MERCHANT_FINDING = Boolean.getBoolean("TEST_MERCHANT_FINDING");

    private SharedOptions() {
    }

    public static SharedOptions getInstance() {
        return INSTANCE;
    }
}
