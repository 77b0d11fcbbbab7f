/*
 * Four bonus kinds sent by ordinal; valuesCached returns one shared array for index-to-constant
 * lookups.
 */
package com.prirevik.rpg.network.messages;

public enum RuneBonusType
{
    DEFAULT, 
    PRIMARY, 
    SECONDARY, 
    TERTIARY;
    
    private static RuneBonusType[] values;
    
    static {
        RuneBonusType.values = values();
    }
    
    public static RuneBonusType[] valuesCached() {
        return RuneBonusType.values;
    }
}
