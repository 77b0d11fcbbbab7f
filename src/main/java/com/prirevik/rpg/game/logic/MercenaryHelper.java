/*
 * Holds the rules and numbers for mercenary heroes: whether a user may post a hero, the gold
 * charge for hiring, a gold counter that resets weekly, cooldowns for each game mode and hire
 * costs for each mode. The methods are static and independent of one another. All state they read
 * or change lives on the user object.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.util.TimeUtil;

import java.util.concurrent.TimeUnit;

public abstract class MercenaryHelper {

    /**
     * 22 hours expressed in milliseconds, i.e. 79,200,000.
     */
    public static final long POST_DURATION = TimeUnit.MILLISECONDS.convert(22L, TimeUnit.HOURS);
    /**
     * 12 hours in milliseconds (43,200,000); getHireCooldown uses this for every mode except
     * CRYPT.
     */
    private static final long EXPEDITION_HIRE_COOLDOWN = TimeUnit.MILLISECONDS.convert(12L, TimeUnit.HOURS);
    /**
     * 2 hours in milliseconds (7,200,000), used only for CRYPT.
     */
    private static final long CRYPT_HIRE_COOLDOWN = TimeUnit.MILLISECONDS.convert(2L, TimeUnit.HOURS);

    /**
     * Posting needs three things: a guild (ID above zero), at least one hero of level 20 or
     * higher, and no hero already posted, which is marked by mercenariesPostedAtGuildID being 0.
     */
    public static boolean canPostHero(User user) {

        if (user.getGuildID() <= 0) {
            return false;
        }

        boolean hasHeroAtTeamLevel = false;
        for (IHero hero : user.getHeroes()) {
            if (hero.getLevel() >= 20) {
                hasHeroAtTeamLevel = true;
                break;
            }
        }

        if (!hasHeroAtTeamLevel) {
            return false;
        }

        if (user.getExtra().mercenariesPostedAtGuildID != 0L) {
            return false;
        }
        return true;
    }

    public static void chargeForMercenary(IUser<?> user, int cost) throws ClientErrorCodeException {
        // Hiring is always paid in gold; a shortfall surfaces as the ClientErrorCodeException
        // thrown from chargeUser.
        UserHelper.chargeUser(user, ResourceType.GOLD, cost, "hire mercenary");
    }

    /**
     * This is a read with a side effect: it may reset the counter before returning it, so the
     * value is always for the current server week.
     */
    public static int getAndUpdateGold(IUser<?> user) {
        // If a week has passed, reset mercenary gold count
        long lastUpdate = user.getTime(TimeType.LAST_MERCENARY_EARN_RESET);
        long now = TimeUtil.serverTimeNow();
        // The reset fires when the server-week number changes, not after seven days have elapsed.
        // A last reset late in one week followed by a call early in the next still resets.
        if (TimeUtil.getServerWeek(lastUpdate) != TimeUtil.getServerWeek(now)) {
            user.setCount(UserFlag.MERCENARY_GOLD, 0);
            user.setTime(TimeType.LAST_MERCENARY_EARN_RESET, now);
        }
        return user.getCount(UserFlag.MERCENARY_GOLD);
    }

    public static long getHireCooldown(GameMode mode) {
        switch (mode) {
            case CRYPT:
                return CRYPT_HIRE_COOLDOWN;
            default:
                return EXPEDITION_HIRE_COOLDOWN;
        }
    }

    /**
     * A mode-specific entry in data.costs takes precedence. EXPEDITION falls back to data.cost,
     * and any other mode without an entry costs 0.
     */
    public static int getHireCost(MercenaryHeroData data, GameMode mode) {

        Integer cost = data.costs.get(mode);

        if (cost != null) {
            return cost;
        }
        else if (mode == GameMode.EXPEDITION) {
            return data.cost;
        }
        else {
            return 0;
        }
    }
}
