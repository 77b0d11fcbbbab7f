/*
 * Lists the ranking kinds in ordinal order and exposes a single cached array of them.
 */
package com.prirevik.rpg.network.messages;

public enum RankType {
    DEFAULT,
    
    TOTAL_POWER,
    
    TEAM_POWER,
    
    TOTAL_STARS,
    
    FIGHT_PIT,
    
    COLISEUM,
    
    BIRTHDAY;
    
    private static RankType[] values = values();
    
    public static RankType[] valuesCached() {
        return values;
    }
}
