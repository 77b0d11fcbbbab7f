/*
 * Runs the merchant (trader) rules: finding limited-time merchants from spent stamina,
 * availability, event-adjusted prices and quantities, purchases, refreshes and permanent unlocks.
 * BLACK_MARKET and PEDDLER are the limited-time kinds. They appear through a random roll weighted
 * by stamina, stay for FOUND_DURATION and are then followed by a cooldown. purchaseItem finds a
 * matching unpurchased item, checks the cost and quantity the client expects, charges the user,
 * gives the reward and marks the item purchased. refresh lets a due auto refresh take priority,
 * then validates or charges by refresh type. Expiry, cooldowns, stamina memory and daily-use
 * counts are all stored on the user.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.SharedOptions;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.misc.MerchantStats.MerchantConstant;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.MerchantFoundEvent;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MerchantHelper {

    /**
     * Different ways to refresh merchants
     */
    public static enum MerchantRefreshType {
        // System auto refresh
        AUTO,
        // Paid/manual refresh
        PAID,
        // Item refresh
        ITEM,
        // VIP refresh
        VIP;
    }

    /**
     * Checks if a merchant should be found
     */
    public static void checkForFoundMerchant(IUser<?> user, int stamina) {
        // Black market is checked first. Its result becomes the peddler's dontCheck flag, so both
        // cannot be found in the same call. The peddler's stamina memory still grows in that case,
        // provided it is unlocked, not already available and out of cooldown.
        boolean foundBlackMarket = checkForFoundMerchant(user, stamina, MerchantType.BLACK_MARKET, false);
        boolean foundPeddler = checkForFoundMerchant(user, stamina, MerchantType.PEDDLER, foundBlackMarket);

        // Events are dispatched only after both checks, so a listener never sees a half-updated
        // state.
        if (foundBlackMarket) {
            EventHelper.dispatchEvent(new MerchantFoundEvent(MerchantType.BLACK_MARKET, user));
        }
        if (foundPeddler) {
            EventHelper.dispatchEvent(new MerchantFoundEvent(MerchantType.PEDDLER, user));
        }
    }

    /**
     * Returns true only when the merchant is newly found by this call. On a miss, the stamina is
     * added to the merchant's stamina memory.
     */
    private static boolean checkForFoundMerchant(IUser<?> user, int stamina, MerchantType merchantType, boolean dontCheck) {
        if (!Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(merchantType), user)) {
            return false;
        }

        // A merchant that is already available (permanently unlocked or not yet expired) is not
        // searched for again.
        if (isAvailable(user, merchantType)) {
            return false;
        }
        long now = TimeUtil.serverTimeNow();

        if (SharedOptions.getInstance().TEST_MERCHANT_FINDING) {
            // For testing only, randomly find a merchant
            if (!dontCheck && user.getRandom(RandomSeedType.MERCHANT).nextFloat() < .2) {
                user.setMerchantExpiration(merchantType, now + MerchantStats.getConstant(MerchantConstant.FOUND_DURATION));
                // The cooldown end is counted from the expiration, so the cooldown starts when the
                // merchant leaves, not when it was found.
                user.setMerchantCooldownEnd(merchantType, user.getMerchantExpiration(merchantType) + MerchantStats.getConstant(MerchantConstant.COOLDOWN_DURATION));
                user.returnRandom(RandomSeedType.MERCHANT);
                return true;
            }
            if (!dontCheck) {
                user.returnRandom(RandomSeedType.MERCHANT);
            }
        }

        // Check to see if the cooldown has expired
        if (now <= user.getMerchantCooldownEnd(merchantType)) {
            return false;
        }

        // Check to see if we find the merchant
        float roll = (float) stamina / Math.max(1, getStaminaRequired(merchantType) - user.getMerchantStaminaMemory(merchantType));
        if (!dontCheck && user.getRandom(RandomSeedType.MERCHANT).nextFloat() < roll) {
            // Memory resets on a find, so the next search starts from the full requirement.
            user.setMerchantStaminaMemory(merchantType, 0);
            user.setMerchantExpiration(merchantType, now + MerchantStats.getConstant(MerchantConstant.FOUND_DURATION));
            user.setMerchantCooldownEnd(merchantType, user.getMerchantExpiration(merchantType) + MerchantStats.getConstant(MerchantConstant.COOLDOWN_DURATION));
            user.returnRandom(RandomSeedType.MERCHANT);
            return true;
        }

        // Misses accumulate stamina, raising the next chance. This also runs when dontCheck is
        // set.
        user.setMerchantStaminaMemory(merchantType, user.getMerchantStaminaMemory(merchantType) + stamina);
        if (!dontCheck) {
            user.returnRandom(RandomSeedType.MERCHANT);
        }
        return false;
    }

    /**
     * index counts every matching item, purchased or not. The item at that position is returned if
     * it is unpurchased. Otherwise the search continues and falls back to the last unpurchased
     * match. For example, with matches [purchased, free A, free B] and index 0, B is returned.
     */
    public static IMerchantItem findUnpurchasedItem(MerchantType merchantType, RewardDrop reward, IUser<?> user, int index) throws ClientErrorCodeException {
        IMerchantItem firstItem = null;
        int n = 0;
        for (IMerchantItem mItem : user.getMerchantItems(merchantType)) {
            if (RewardHelper.compareDrops(mItem.getItem(), reward, true)) {
                if (!mItem.isPurchased()) {
                    firstItem = mItem;
                    if (n == index) {
                        return firstItem;
                    }
                }
                ++n;
            }
        }
        if (firstItem != null) {
            return firstItem;
        }
        throw new ClientErrorCodeException(ClientErrorCode.TRADER_ITEM_NOT_FOUND);
    }

    /**
     * Runicite items are never auto-sold. Each other held auto-sellable type yields one drop for
     * the full held amount. The list is created lazily, and an immutable empty list is returned
     * when nothing qualifies.
     */
    public static Collection<RewardDrop> getAutoSellItems(IUser<?> user) {
        Collection<RewardDrop> autoSellDrops = null;

        for (ItemType itemType : ItemStats.getAutoSellableItems()) {
            if (RuneStats.isRuniciteItem(itemType)) {
                continue;
            }

            // Check which auto sellable items the user has
            int amount = user.getItemAmount(itemType);
            if (amount > 0) {
                if (autoSellDrops == null) {
                    autoSellDrops = new ArrayList<>();
                }

                RewardDrop drop = new RewardDrop();
                drop.itemType = itemType;
                drop.quantity = amount;
                autoSellDrops.add(drop);
            }
        }

        if (autoSellDrops == null) {
            autoSellDrops = Collections.emptyList();
        }

        return autoSellDrops;
    }

    /**
     * Only three merchant types have a free daily refresh; others return null.
     */
    public static String getFreeRefreshDailyUseType(MerchantType merchantType) {
        switch (merchantType) {
            case BLACK_MARKET:
                return "free_refresh_blackMarketTrader";
            case PEDDLER:
                return "free_refresh_peddlerTrader";
            case NORMAL:
                return "free_refresh_trader";
            default:
                return null;
        }
    }

    /**
     * Returns -1 for types with no free refresh. refresh's VIP branch treats anything at or below
     * 0 as none left.
     */
    public static int getFreeRefreshes(MerchantType merchantType, IUser<?> user) {
        String useType = getFreeRefreshDailyUseType(merchantType);
        if (useType != null) {
            return DailyActivityHelper.getRemainingDailyUses(user, useType);
        }
        return -1;
    }

    public static int getItemAmount(MerchantType merchantType, IMerchantItem mItem) {
        // Rune quantities are exempt from the special-event multiplier; every other reward is
        // multiplied.
        if (RewardHelper.isRune(mItem.getItem())) {
            return mItem.getItem().quantity;
        }

        return mItem.getItem().quantity * SpecialEventsHelper.getMerchantItemMultiplier(merchantType);
    }

    public static int getItemCost(MerchantType merchantType, IMerchantItem mItem) {
        // Only plain items get event pricing. Other reward kinds keep their listed cost.
        if (RewardHelper.isItem(mItem.getItem())) {
            return SpecialEventsHelper.getMerchantItemPrice(merchantType, mItem.getItem().itemType, mItem.getCurrency(), mItem.getCost());
        }

        return mItem.getCost();
    }

    /**
     * Token-based merchants use their own token; BLACK_MARKET, PEDDLER and any unlisted type use
     * gold.
     */
    public static ResourceType getMerchantPrimaryCurrency(MerchantType merchantType) {
        switch (merchantType) {
            case EXPEDITIONS:
                return ResourceType.EXPEDITION_TOKENS;
            case FIGHT_PIT:
                return ResourceType.FIGHT_TOKENS;
            case GUILD:
                return ResourceType.GUILD_TOKENS;
            case GUILD_WAR:
                return ResourceType.WAR_TOKENS;
            case COLISEUM:
                return ResourceType.COLISEUM_TOKENS;
            case SOULMART:
                return ResourceType.SOULMART_TOKENS;
            case BAZAAR:
                return ResourceType.BAZAAR_TOKENS;
            case BLACK_MARKET:
            case PEDDLER:
            default:
                return ResourceType.GOLD;
        }
    }

    /**
     * Returns the next time at which the given trader type will auto-refresh to the given user
     */
    public static long getNextAutoRefreshTime(MerchantType merchantType, IUser<?> user) {
        return TimeUtil.calculateNextClientTime(MerchantStats.getAutoRefreshTimes(merchantType), user);
    }

    public static String getRefreshDailyUseType(MerchantType merchantType) {
        switch (merchantType) {
            case EXPEDITIONS:
                return "refresh_expeditionsTrader";
            case FIGHT_PIT:
                return "refresh_fightpitTrader";
            case GUILD:
                return "refresh_guildTrader";
            case BLACK_MARKET:
                return "refresh_blackMarketTrader";
            case PEDDLER:
                return "refresh_peddlerTrader";
            case COLISEUM:
                return "refresh_coliseumTrader";
            case SOULMART:
                return "refresh_soulmart";
            case GUILD_WAR:
                return "refresh_guildWarTrader";
            case BAZAAR:
                return "refresh_bazaarTrader";
            default:
                return "refresh_trader";
        }
    }

    /**
     * Types other than the two limited-time ones return Integer.MAX_VALUE, which makes the
     * discovery roll effectively zero.
     */
    private static int getStaminaRequired(MerchantType merchantType) {
        switch (merchantType) {
            case BLACK_MARKET:
                return MerchantStats.getConstant(MerchantConstant.BLACK_MARKET_STAMINA_REQ);
            case PEDDLER:
                return MerchantStats.getConstant(MerchantConstant.PEDDLER_STAMINA_REQ);
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns how much time is left until the given trader is automatically refreshed to the given user.
     */
    public static long getTimeUntilNextAutoRefresh(MerchantType trader, IUser<?> user) {
        // Negative once the scheduled auto-refresh time has passed; shouldAutoRefresh relies on
        // that sign.
        return user.getMerchantAutoRefreshTime(trader) - TimeUtil.serverTimeNow();
    }

    public static boolean hasNewOrAutoSellItems(IUser<?> user) {
        if (Unlockables.isUnlocked(Unlockable.TRADER, user)) {
            // New items count as present when the user last viewed the normal trader before its
            // latest auto-refresh time. Failing that, any held auto-sellable items count.
            if (user.getTime(TimeType.LAST_MERCHANT_VIEW_TIME) < user.getMerchantAutoRefreshTime(MerchantType.NORMAL)) {
                return true;
            }
            else if (!getAutoSellItems(user).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-limited merchants are available as soon as they are unlocked. Limited-time ones also
     * need either a permanent unlock or an expiration still in the future.
     */
    public static boolean isAvailable(IUser<?> user, MerchantType merchant) {
        if (Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(merchant), user)) {
            if (!isLimitedTime(merchant)) {
                return true;
            }
            else if (user.isMerchantPermUnlocked(merchant)) {
                return true;
            }
            else if (user.getMerchantExpiration(merchant) > TimeUtil.serverTimeNow()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for the expeditions, fight pit, coliseum, guild and guild war merchants only.
     */
    public static boolean isConsistentStoneType(MerchantType merchantType) {
        switch (merchantType) {
            case EXPEDITIONS:
            case FIGHT_PIT:
            case COLISEUM:
            case GUILD:
            case GUILD_WAR:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLimitedTime(MerchantType merchantType) {
        switch (merchantType) {
            case BLACK_MARKET:
            case PEDDLER:
                return true;
            default:
                return false;
        }
    }

    public static boolean isPaidRefreshEnabled(MerchantType merchantType, IUser<?> user) {
        // Paid refreshes are capped only for SOULMART. Today's paid refreshes must stay below the
        // VIP level's SOULMART_RESETS value; for example, a value of 3 with 3 already used
        // disables them.
        if (merchantType != MerchantType.SOULMART) {
            return true;
        }

        int used = user.getDailyUses(getRefreshDailyUseType(merchantType));
        return VIPStats.getValue(user.getVIPLevel(), VIPFeature.SOULMART_RESETS) > used;
    }

    /**
     * Returns the purchased item together with the cost actually charged and the quantity actually
     * given.
     */
    public static Pair<IMerchantItem, Pair<Integer, Integer>> purchaseItem(MerchantType merchantType, RewardDrop reward, IUser<?> user,
            int desiredIndex, int desiredCost, int desiredQuantity) throws ClientErrorCodeException {
        IMerchantItem mItem = findUnpurchasedItem(merchantType, reward, user, desiredIndex);

        int actualCost = getItemCost(merchantType, mItem);
        ResourceType actualCurrency = mItem.getCurrency();
        int actualQuantity = getItemAmount(merchantType, mItem);

        // Rune purchases are refused once the user holds 500 or more runes; the current count is
        // sent with the error.
        if (RewardHelper.isRune(mItem.getItem()) && user.getRuneCount() >= 500) {
            throw new ClientErrorCodeException(ClientErrorCode.MERCHANT_RUNE_LIMIT, user.getRuneCount());
        }

        // Verify client and server in agreement
        if (actualQuantity < desiredQuantity || actualCost > desiredCost) {
            throw new ClientErrorCodeException(ClientErrorCode.CLIENT_OUT_OF_SYNC);
        }

        // Charge cost
        UserHelper.chargeUser(user, actualCurrency, actualCost, merchantType.name() + " merchant purchase", RewardHelper.getMainType(mItem.getItem()),
                Integer.toString(actualQuantity));

        // Give reward
        RewardDrop rewardToGive = RewardHelper.getWithQuantity(mItem.getItem(), actualQuantity);
        // The boolean flag passed to giveReward is true only when the purchase was paid in
        // diamonds.
        RewardHelper.giveReward(user, rewardToGive, actualCurrency == ResourceType.DIAMONDS,
                merchantType.name() + " merchant purchase", RewardHelper.getMainType(mItem.getItem()), Integer.toString(actualQuantity));

        mItem.setPurchased(true);

        LegendaryQuestHelper.onMerchantPurchase(user);

        return new Pair<>(mItem, new Pair<>(actualCost, actualQuantity));
    }

    /**
     * Refreshes a merchant, returning false only when an auto refresh is requested on the server before one is due
     */
    public static boolean refresh(MerchantType merchant, MerchantRefreshType refreshType, IUser<?> user) throws ClientErrorCodeException {
        if (!isAvailable(user, merchant)) {
            throw new ClientErrorCodeException(ClientErrorCode.TRADER_NOT_AVAILABLE);
        }

        // If autorefresh is available, do that instead of any other type of refresh
        if (shouldAutoRefresh(merchant, user)) {
            return true;
        }

        switch (refreshType) {
            case VIP:
                // Free refreshes are tracked as daily uses, so each one consumed increments that
                // counter.
                if (getFreeRefreshes(merchant, user) > 0) {
                    user.incDailyUses(MerchantHelper.getFreeRefreshDailyUseType(merchant));
                }
                else {
                    throw new ClientErrorCodeException(ClientErrorCode.NO_MORE_VIP_MERCHANT_REFRESHES);
                }
                return true;
            case PAID:
                if (!MerchantHelper.isPaidRefreshEnabled(merchant, user)) {
                    throw new ClientErrorCodeException(ClientErrorCode.CANT_REFRESH_THAT_MERCHANT);
                }

                String refreshUseType = getRefreshDailyUseType(merchant);
                int usedRefreshes = user.getDailyUses(refreshUseType);
                ResourceType costType = MerchantStats.getRefreshCurrency(merchant);
                // The price depends on how many paid refreshes were already used today. It is then
                // adjusted for events and logged with the ordinal of this refresh (used + 1)
                // before the counter is incremented.
                int refreshCost = MerchantStats.getRefreshCost(merchant, usedRefreshes);
                refreshCost = SpecialEventsHelper.getMerchantRefreshPrice(refreshCost, merchant);
                UserHelper.chargeUser(user, costType, refreshCost, merchant.name() + " merchant refresh", Integer.toString(usedRefreshes + 1));
                user.incDailyUses(refreshUseType);
                return true;
            case ITEM:
                // At least one SHOP_REFRESH item is needed, and exactly one is removed.
                if (user.getItemAmount(ItemType.SHOP_REFRESH) <= 0) {
                    throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
                }

                UserHelper.removeItem(user, ItemType.SHOP_REFRESH, 1, "use item", merchant.name());
                return true;
            case AUTO:
                // On the server, an auto request that is not yet due returns false. On the client,
                // the same request ends in CLIENT_OUT_OF_SYNC.
                if (PackUtil.isOnServer()) {
                    return false;
                }
                // Intentional fallthrough for client
            default:
                throw new ClientErrorCodeException(ClientErrorCode.CLIENT_OUT_OF_SYNC);
        }
    }

    /**
     * Returns true if this trader should automatically refresh now
     */
    public static boolean shouldAutoRefresh(MerchantType trader, IUser<?> user) {
        return getTimeUntilNextAutoRefresh(trader, user) < 0;
    }

    /**
     * Checks run in a fixed order: unlock requirement, then VIP level, then whether the merchant
     * is already unlocked, then the cost by type. Diamonds are charged before the flag is set, so
     * a failed charge leaves the merchant locked.
     */
    public static void unlockMerchant(IUser<?> user, MerchantType merchant) throws ClientErrorCodeException {
        // Check if this merchant is currently unlocked
        if (!Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(merchant), user)) {
            throw new ClientErrorCodeException(ClientErrorCode.TEAM_LEVEL_LOCK,
                    Unlockables.getTeamLevelReq(Unlockables.getMerchantUnlockable(merchant)));
        }
        VIPFeature feature;
        // Any non-peddler type is checked against BLACK_MARKET_PERM. A type other than the two
        // limited-time ones only fails with ERROR further down, after passing that check.
        if (merchant == MerchantType.PEDDLER) {
            feature = VIPFeature.PEDDLER_PERM;
        }
        else {
            feature = VIPFeature.BLACK_MARKET_PERM;
        }
        if (VIPStats.getUnlockLevel(feature) > user.getVIPLevel()) {
            throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
        }
        // Make sure this merchant isn't already unlocked
        if (user.isMerchantPermUnlocked(merchant)) {
            throw new ClientErrorCodeException(ClientErrorCode.TRADER_ALREADY_UNLOCKED);
        }

        // Charge gems for unlock
        int cost;
        switch (merchant) {
            case BLACK_MARKET:
                cost = MerchantStats.getConstant(MerchantConstant.BLACK_MARKET_UNLOCK_COST);
                break;
            case PEDDLER:
                cost = MerchantStats.getConstant(MerchantConstant.PEDDLER_UNLOCK_COST);
                break;
            default:
                throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, "unlock merchant", merchant.name());

        // Unlock the merchant
        user.setMerchantPermUnlocked(merchant, true);
    }
}
