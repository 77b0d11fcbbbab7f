package com.prirevik.rpg.network.messages;

/**
 * How a battle ended for the attacker. Sent as ordinals; an unknown ordinal reads as RETREAT.
 */
public enum CombatOutcome {
    WIN,
    LOSS,
    RETREAT;

    private static final CombatOutcome[] VALUES = values();

    /** One copy of values(), so decoding does not clone the array each time. */
    public static CombatOutcome[] valuesCached() {
        // Every caller gets the same array, so writing into it changes all later decodes.
        return VALUES;
    }
}
