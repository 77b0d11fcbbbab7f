/*
 * Keys for the extra map in HeroBattleData. Ordinals are what travel in the byte stream, so
 * reordering or inserting constants changes how existing streams decode.
 */
package com.prirevik.rpg.network.messages;

public enum HeroBattleDataExtraType
{
    DEFAULT,
    ZOMBIE_REVIVED,
    VISIBLE,
    HIT_ANIMATIONS,
    ACTION_QUEUE,
    ACTIVE,
    TITAN_HEALTH_BONUS,
    MINION_HEALTH_BONUS,
    IS_TITAN,
    GENIE_REVIVED_COUNT,
    CENTAUR_LEGENDARY_COUNT,
    BARDBARIAN_LEGENDARY_COUNT,
    SPIDER_QUEEN_TASTY_HEROES,
    REVIVED,
    MISTRESS_MANICURE_STACK_COUNT,
    VILE_BILE_DAMAGE_TAKEN,
    BLACK_WING_REVIVED,
    UNRIPE_MYTHOLOGY_INCUBATION,
    PCH_ANUBISDRAGON_REVIVED;
    /**
     * Cached once so readers can bounds-check and index ordinals without copying the array on each
     * call.
     */
    private static HeroBattleDataExtraType values[] = values();

    public static HeroBattleDataExtraType[] valuesCached()
    {
        return values;
    }

}
