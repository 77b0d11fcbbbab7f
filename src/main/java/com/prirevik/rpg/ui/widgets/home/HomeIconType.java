/*
 * Names each home-screen icon; HomeIcon looks up its data and chooses its behaviour by switching
 * on these values.
 */
package com.prirevik.rpg.ui.widgets.home;

public enum HomeIconType {
    CAMPAIGN,
    GUILDS,
    CHESTS,
    EVENTS,
    FIGHT_PIT,
    THE_MOUNTAIN,
    RANKED_EVENTS,
    CRYPT,
    CHALLENGES,
    ENCHANTING,
    SIGN_IN,
    MERCHANT,
    CONTESTS,
    BOSS_PIT,
    COLISEUM,
    EXPEDITION,
    TEMPLE,
    DEBUG,
    SKINS,
    BLACK_MARKET,
    SOUL_SHOP,
    PEDDLER,
    GUILD_WAR,
    RUNES,
    RUNE_SHRINE,
    BAZAAR,
    BOSS_BATTLE;
    private static HomeIconType[] values = null;

    /**
     * Keeps one array from values() and returns it on every call. Callers share it, so any write
     * to it is seen by later callers.
     */
    public static HomeIconType[] valuesCached() {
        if (values == null) {
            values = values();
        }
        return values;
    }
}
