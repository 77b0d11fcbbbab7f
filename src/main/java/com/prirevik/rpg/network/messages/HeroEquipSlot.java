/*
 * Six equipment slot constants, with a cached values array for lookup by index.
 */
package com.prirevik.rpg.network.messages;

public enum HeroEquipSlot
{
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX;
    private static HeroEquipSlot values[] = values();

    public static HeroEquipSlot[] valuesCached()
    {
        return values;
    }

}
