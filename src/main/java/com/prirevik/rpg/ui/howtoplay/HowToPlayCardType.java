package com.prirevik.rpg.ui.howtoplay;

/**
 * How a how-to-play card is laid out: the generic bullet list, the arena league table, or the
 * boss battle reward and layer tables.
 */
public enum HowToPlayCardType {
    /**
     * A new card has this type unless it is set otherwise.
     */
    NORMAL,
    ARENA_LEAGUES,
    BOSS_BATTLE_REWARD,
    BOSS_BATTLE_LAYER;
}
