/*
 * Lists the war states and caches values() once at class load; valuesCached returns that one
 * shared array, so callers must not modify it.
 */
package com.prirevik.rpg.network.messages;

public enum WarState {
    UNKNOWN,
    UNREGISTERED,
    COUNTDOWN_UNTIL_WAR_START,
    WATING_TO_START_BATTLE,
    BATTLE_ACTIVE,
    ALL_BATTLES_COMPLETE,
    COUNTDOWN_UNTIL_REGISTRATION,
    COUNTDOWN_UNTIL_WAR_START_NOT_READY;

    private static WarState[] values;

    public static WarState[] valuesCached() {
        return WarState.values;
    }

    static {
        WarState.values = WarState.values();
    }
}
