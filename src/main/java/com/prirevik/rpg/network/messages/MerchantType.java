/*
 * Lists merchant kinds; valuesCached returns one array filled once in the static initializer, so
 * ordinal lookups avoid copying it.
 */
package com.prirevik.rpg.network.messages;

public enum MerchantType {
    DEFAULT,
    NORMAL,
    FIGHT_PIT,
    EXPEDITIONS,
    GUILD,
    PEDDLER,
    BLACK_MARKET,
    COLISEUM,
    SOULMART,
    GUILD_WAR,
    BAZAAR;

    private static MerchantType[] values;

    public static MerchantType[] valuesCached() {
        return MerchantType.values;
    }

    static {
        MerchantType.values = values();
    }
}
