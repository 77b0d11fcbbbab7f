/*
 * lists the deck-type constants and keeps a single cached array of them, so code can turn an index
 * into a constant without copying the array each time
 */
package com.prirevik.rpg.network.messages;

public enum HowToPlayDeckType {
    DEFAULT,
    VIP,
    EXPEDITION,
    MONTHLY_DEAL,
    CHAT_RULES,
    CRYPT,
    ENCHANTING,
    TITAN_TEMPLE_OWNER,
    TITAN_TEMPLE_OTHER,
    HERO_STATS,
    BOSS_PIT,
    GUILD,
    WAR,
    LEGENDARY,
    CONTESTS,
    RUNES,
    SILVER_CHEST,
    IAP_PURCHASING,
    RUNE_SHRINE,
    GOLD_CHEST,
    SOUL_CHEST,
    COLISEUM,
    FIGHT_PIT,
    PURPLE_CHEST,
    ORANGE_CHEST,
    BOSS_BATTLE,
    BOSS_BATTLE_REWARD,
    BOSS_BATTLE_LAYER;
    /**
     * positions match ordinal(), from DEFAULT at 0 to BOSS_BATTLE_LAYER at 27
     */
    private static HowToPlayDeckType[] values = HowToPlayDeckType.values();
    public static HowToPlayDeckType[] valuesCached() { return HowToPlayDeckType.values; }
}
