package com.prirevik.rpg.network.messages;

/**
 * Who may join a guild. Sent as ordinals; an unknown ordinal reads as PRIVATE.
 */
public enum GuildNewMemberPolicy {
    /**
     * Add new constants only after PRIVATE; reordering changes what every sent ordinal means.
     */
    OPEN,
    APPLICATION_ONLY,
    PRIVATE;

    private static final GuildNewMemberPolicy[] VALUES = values();

    /** One copy of values(), so decoding does not clone the array each time. */
    public static GuildNewMemberPolicy[] valuesCached() {
        return VALUES;
    }
}
