/*
 * Lists the kinds of user data and maps server resource types onto them. get collapses DIAMONDS,
 * FREE_DIAMONDS and PAID_DIAMONDS into DIAMONDS and maps WAR_TOKENS to GUILD_WAR_TOKENS. Any other
 * resource type yields null, so callers must handle a missing property.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ResourceType;

public enum UserProperty {

    DIAMONDS, NAME, LANGUAGE, GOLD, STAMINA, TEAM_LEVEL, TEAM_XP, VIP_TICKETS, VIP_LEVEL, ITEMS, HEROES,
    QUEST_PROGRESS, AVATAR, MAILBOX, FIGHT_TOKENS, SIGNIN, MONTHLY_CARD, GUILD, GUILD_TOKENS, COLISEUM_TOKENS,
    SOULMART_TOKENS, EXPEDITION_TOKENS, GUILD_WAR_TOKENS, RUNICITE, BAZAAR_TOKENS;

    /**
     * A null rType throws NullPointerException at the switch.
     */
    public static UserProperty get(ResourceType rType) {
        switch (rType) {
        case DIAMONDS:
        case FREE_DIAMONDS:
        case PAID_DIAMONDS:
            return DIAMONDS;
        case GOLD:
            return GOLD;
        case STAMINA:
            return STAMINA;
        case TEAM_XP:
            return TEAM_XP;
        case VIP_TICKETS:
            return VIP_TICKETS;
        case FIGHT_TOKENS:
            return FIGHT_TOKENS;
        case GUILD_TOKENS:
            return GUILD_TOKENS;
        case COLISEUM_TOKENS:
            return COLISEUM_TOKENS;
        case SOULMART_TOKENS:
            return SOULMART_TOKENS;
        case EXPEDITION_TOKENS:
            return EXPEDITION_TOKENS;
        case WAR_TOKENS:
            return GUILD_WAR_TOKENS;
        case RUNICITE:
            return RUNICITE;
        case BAZAAR_TOKENS:
            return BAZAAR_TOKENS;
        default:
            return null;
        }
    }
}
