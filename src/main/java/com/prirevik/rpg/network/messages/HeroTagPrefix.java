/*
 * lists five prefix constants and caches their array, which all callers share, for lookups by
 * index
 */
package com.prirevik.rpg.network.messages;

public enum HeroTagPrefix {
    NONE,
    WEAK_TO,
    REQUIRES,
    REQUIRES_ONE,
    IMMUNE_TO;
    private static HeroTagPrefix[] values = HeroTagPrefix.values();
    public static HeroTagPrefix[] valuesCached() { return HeroTagPrefix.values; }
}
