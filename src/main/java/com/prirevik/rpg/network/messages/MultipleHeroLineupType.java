/*
 * Names two lineup kinds; valuesCached returns one array built once at class load instead of
 * copying it.
 */
package com.prirevik.rpg.network.messages;

public enum MultipleHeroLineupType {
    COLISEUM_DEFENSE,
    COLISEUM_ATTACK;

    private static MultipleHeroLineupType[] values;

    public static MultipleHeroLineupType[] valuesCached() {
        return MultipleHeroLineupType.values;
    }

    static {
        MultipleHeroLineupType.values = values();
    }
}
