/*
 * Keeps an on/off flag per combat debug feature in a shared map filled at class load. Callers ask
 * through checkDebugOption, which returns false on live servers or while the master switch is off,
 * and otherwise the stored flag.
 */
package com.prirevik.rpg.tools;

import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.ServerType;

import java.util.HashMap;

public class CombatDebugOptions {

    public enum DebugType {
        DEBUG_TEXT,
        DEBUG_LOGGING,
        ATTACKERS_FREEZE,
        DEFENDERS_FREEZE,
        FULL_ENERGY,
        REDUCED_DAMAGE,

        ALWAYS_AUTO,
        BUFF_ADDED,
        BUFF_UPDATED,
        INITIAL_STATS,

        HP_CHANGE,
        ENERGY_CHANGE,
        STAT_CHANGE,
        SKILL_CANCELED,
        SKILL_DODGE,
        UNIT_DEATH,
        HIDE_DEBUG,
        RECORD_BATTLE,
        AUDIO_EVENTS,

        COMBAT_OUTLINE,
        DISABLE_TIMER,
        DISABLE_DODGE,
        COOLDOWN_ATTACKER,
        COOLDOWN_DEFENDER,

        DEBUG_AUTO_QUEUE,
    }


    /**
     * The static block below gives every DebugType an entry, so lookups in checkDebugOption find a
     * value.
     */
    public static final HashMap<DebugType, Boolean> DEBUG_OPTIONS = new HashMap<>();

    // Master switch for all combat debug options; they never apply on live servers
    public static boolean enabled = false;

    // Only ATTACKERS_FREEZE starts switched on
    static {
        for (DebugType debugType : DebugType.values()) {
            switch (debugType) {
                case ATTACKERS_FREEZE:
                    DEBUG_OPTIONS.put(debugType, true);
                    break;
                default:
                    DEBUG_OPTIONS.put(debugType,false);
                    break;
            }
        }
    }

    public static boolean checkDebugOption(DebugType type) {
        // The server and master-switch checks come first, so the map is read only on non-live
        // servers with enabled set.
        if (BuildOptions.SERVER_TYPE == ServerType.LIVE || !enabled) {
            return false;
        }
        // For example, with enabled true on a non-live server, ATTACKERS_FREEZE returns true until
        // its entry is changed.
        return DEBUG_OPTIONS.get(type);
    }

}
