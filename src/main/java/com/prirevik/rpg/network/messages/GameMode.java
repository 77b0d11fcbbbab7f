/*
 * Lists the game modes as enum constants. valuesCached returns one array built once, whereas
 * values() allocates a fresh copy on every call, so callers must not write into the shared array.
 */
package com.prirevik.rpg.network.messages;

public enum GameMode
{

    CAMPAIGN,
    ELITE_CAMPAIGN,
    EXPEDITION,
    THE_MOUNTAIN_SUMMIT,
    THE_MOUNTAIN_CAVES,
    CHALLENGES_MAGIC_IMMUNE,
    CHALLENGES_PHYSICAL_IMMUNE,
    CHALLENGES_ONLY_DRAGONS,
    FIGHT_PIT,
    CRYPT,
    ENCHANTING,
    COLISEUM,
    TITAN_TEMPLE,
    BOSS_PIT,
    GUILD_WAR,
    GUILD_WAR_REGISTRATION,
    RUNES,
    CRAFT,
    XP_BONUS_TEAM,
    BOSS_BATTLE,
    EXPERT_CAMPAIGN;
    
    // Cached values
    private static GameMode[] values = values();
    public static GameMode[] valuesCached()
    {
        return values;
    }
}
