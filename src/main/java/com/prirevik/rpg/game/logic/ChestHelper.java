/*
 * Handles opening chests for a user and supplies the chest data shown on the client. buyChests
 * checks the request, takes payment (a key item, a free-chest resource, or currency priced by
 * getPurchaseCost and getPurchaseCurrency), rolls drops, grants them, and then raises the daily
 * and lifetime roll counters. The flag and seed lookups, the free-chest timers and the chance
 * counts all map a ChestType and pull count to the matching user flag, seed or resource. The gold
 * chest preview methods build a small random sample of heroes and items for the local user.
 * CHEST_DROP_DATA is the one shared state: setPossibleChestDrops writes it, and
 * getPossibleChestDrops and getEndTime read it.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.chest.ChestStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.EventChestData;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RequestChestAcknowledgement;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;

public class ChestHelper {

    /**
     * Latest PossibleChestDrops passed to setPossibleChestDrops. It stays null until the first
     * set, and getEndTime returns 0 in that case. The atomic reference lets one thread replace the
     * whole object while another reads it.
     */
    private static final AtomicReference<PossibleChestDrops> CHEST_DROP_DATA = new AtomicReference<>();

    /**
     * Multiplier for ten-chest prices of purple, orange and event chests; 0.9 gives a 10%
     * discount.
     */
    private static final float DISCOUNTED_PRICE_RATIO = 0.9f;

    private static final Log LOG = LogUtil.getLog();
    /**
     * Number of heroes, and the cap on items, in the gold chest preview.
     */
    private static final int CHEST_DISPLAY_PICK_SIZE = 4;
    private static final int MAX_HERO_ITEMS_CONSIDERED_FOR_DISPLAY = 16;

    /**
     * Outcome of buyChests: the rolled drops, whether no currency was spent, and which drops
     * unlocked a new hero.
     */
    public static class LootResults {
        public List<RewardDrop> lootDrops = new ArrayList<>();
        public boolean wasFree;
        /**
         * Lookups go through RewardDrop's equals and hashCode, so a caller must pass the same drop
         * objects it got from lootDrops.
         */
        private Set<RewardDrop> heroesUnlocked = new HashSet<>();

        public void markHeroUnlockedDrop(RewardDrop drop) {
            heroesUnlocked.add(drop);
        }

        public boolean wasHeroUnlock(RewardDrop drop) {
            return heroesUnlocked.contains(drop);
        }
    }

    /**
     * Opens 1 or 10 chests of a type; any other count is rejected. The currency argument is the
     * price the caller expects, and the purchase fails if the real cost is higher. The steps run
     * in order: validation, payment, roll, reward grant, counter updates. Every payment or
     * validation failure throws before anything is rolled or granted.
     */
    public static <H extends IHero<?>> LootResults buyChests(IUser<H> user, ChestType chestType, int count, int currency, ItemType itemType) throws ClientErrorCodeException {
        if (count != 1 && count != 10) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        // A non-DEFAULT item type means a key item opens the chest, which skips the VIP and unlock
        // checks below and all payment.
        boolean usedKey = itemType != null && itemType != ItemType.DEFAULT;
        if (chestType == ChestType.EVENT) {
            // An expired extra-chest event blocks event chests. Key users get their own error
            // code.
            if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.EXTRA_CHEST) < TimeUtil.serverTimeNow()) {
                if (usedKey) {
                    throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_NO_EVENT_CHEST);
                } else {
                    throw new ClientErrorCodeException(ClientErrorCode.CHEST_EVENT_ENDED);
                }
            }
        }

        // A soul chest needs the VIP level that unlocks SOUL_CHEST, unless a key is used.
        if (chestType == ChestType.SOUL && !usedKey) {
            if (VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST) > user.getVIPLevel()) {
                throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
            }
        }
        if (chestType == ChestType.PURPLE && !usedKey) {
            if (!Unlockables.isChestUnlocked(user, ChestType.PURPLE)) {
                throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_LOCKED);
            }
        }
        if (chestType == ChestType.ORANGE && !usedKey) {
            if (!Unlockables.isChestUnlocked(user, ChestType.ORANGE)) {
                throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_LOCKED);
            }
        }

        LootResults result = new LootResults();

        // The key path removes exactly one item whatever the count, so a ten-pull with a key also
        // uses one item. Having none of the item throws DONT_HAVE_ITEM.
        if (usedKey) {
            result.wasFree = true;
            if (user.getItemAmount(itemType) > 0) {
                UserHelper.removeItem(user, itemType, 1, "use item");
            } else {
                throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
            }
        } else if (hasFreeChest(user, chestType) && (count == 1 || chestType == ChestType.SOUL)) {
            result.wasFree = true;
            // Deducts one unit of the matching free-chest resource. EVENT has no case here, but
            // hasFreeChest is always false for EVENT, so event chests never reach this switch.
            switch (chestType) {
                case SILVER:
                    UserHelper.chargeUser(user, ResourceType.SILVER_CHEST, 1, new String[] { "open free chest" });
                    break;
                case GOLD:
                    UserHelper.chargeUser(user, ResourceType.GOLD_CHEST, 1, new String[] { "open free chest" });
                    break;
                case PURPLE:
                    UserHelper.chargeUser(user, ResourceType.PURPLE_CHEST, 1, new String[] { "open free chest" });
                    break;
                case ORANGE:
                    UserHelper.chargeUser(user, ResourceType.ORANGE_CHEST, 1, new String[] { "open free chest" });
                    break;
                case SOUL:
                    UserHelper.chargeUser(user, ResourceType.SOUL_CHEST, 1, new String[] { "open free chest" });
                    break;
            }
        } else {
            // Paid path. The cost includes any event price change made in getPurchaseCost. For
            // example, a client that expects 2590 for ten gold chests is refused with ERROR if the
            // current cost is higher.
            ResourceType currencyType = getPurchaseCurrency(chestType);
            int currentCharge = getPurchaseCost(chestType, count);

            if (currentCharge > currency) {
                throw new ClientErrorCodeException(ClientErrorCode.ERROR);
            }

            UserHelper.chargeUser(user, currencyType, currentCharge, new String[] { "purchasing chest(s)", chestType.name(), Integer.toString(count) });
        }

        // The flags are looked up before rolling. The roll functions then read the counts from
        // before this purchase, which are only raised further down.
        UserFlag chestRollsFlag = getChestFlag(chestType, count);
        UserFlag freeChestRollsFlag = getFreeChestFlag(chestType, count);

        switch (chestType) {
            case SOUL:
                // When a new featured soul hero period has started since the user's last reset,
                // the paid soul roll counter is set to zero. PAID_SOUL_CHEST_ROLLS therefore only
                // counts rolls in the current period.
                long soulChestResetTime = ContentHelper.getStats().getFeaturedSoulChestHeroStartTime();
                if (user.getTime(TimeType.LAST_SOUL_CHEST_RESET) < soulChestResetTime) {
                    user.setCount(UserFlag.PAID_SOUL_CHEST_ROLLS, 0);
                    user.setTime(TimeType.LAST_SOUL_CHEST_RESET, soulChestResetTime);
                }
                // The second argument tells the roll whether the chest was paid for.
                result.lootDrops = ChestStats.rollSoulChest(user, !result.wasFree);
                break;
            case EVENT:
                EventChestData eventData = SpecialEventsHelper.getEventChest();
                // Missing event chest data is still an error, even though the end-time check above
                // passed.
                if (eventData == null) {
                    throw new ClientErrorCodeException(ClientErrorCode.ERROR);
                }
                // Event roll counters restart for each new extra-chest event, keyed on the event's
                // start time.
                long eventResetTime = SpecialEventsHelper.getEventStartTime(user, SpecialEventType.EXTRA_CHEST);
                if (user.getTime(TimeType.LAST_EVENT_CHEST_RESET) < eventResetTime) {
                    user.setCount(UserFlag.EVENT_CHEST_ROLLS, 0);
                    user.setCount(UserFlag.EVENT_10_CHEST_ROLLS, 0);
                    user.setTime(TimeType.LAST_EVENT_CHEST_RESET, eventResetTime);
                }
                result.lootDrops = eventData.stats.rollChest(user, chestRollsFlag, count);
                break;
            default:
                result.lootDrops = ChestStats.rollNormalChest(user, chestType, count, chestRollsFlag, freeChestRollsFlag, !result.wasFree);
                break;
        }

        // Tags passed to giveReward for every drop. Event chests also carry the event ID.
        String[] tags;
        if (chestType == ChestType.EVENT) {
            String eventId = Long.toString(SpecialEventsHelper.getEventID(user, SpecialEventType.EXTRA_CHEST));
            tags = new String[] { chestType + " chest", "event", eventId };
        } else {
            tags = new String[] { chestType + " chest" };
        }
        // True only for a purchase in diamonds; key, free and non-diamond purchases pass false.
        boolean paidWithDiamonds = !result.wasFree && getPurchaseCurrency(chestType) == ResourceType.DIAMONDS;
        for (RewardDrop drop : result.lootDrops) {
            // A true result from giveReward is recorded as a hero unlock for this drop.
            if (RewardHelper.giveReward(user, drop, paidWithDiamonds, tags)) {
                result.markHeroUnlockedDrop(drop);
            }
        }

        // Each type has its own daily-use key, raised by count; every open also adds to
        // "chest_any" below.
        String dailyLimitTag = null;
        switch (chestType) {
            case SILVER:
                dailyLimitTag = "chest_silver";
                break;
            case GOLD:
                dailyLimitTag = "chest_gold";
                break;
            case PURPLE:
                dailyLimitTag = "chest_purple";
                break;
            case ORANGE:
                dailyLimitTag = "chest_orange";
                break;
            case SOUL:
                dailyLimitTag = "chest_soul";
                // Paid soul rolls are added after rolling, so rollSoulChest saw the count from
                // before this purchase.
                if (!result.wasFree) {
                    user.setCount(UserFlag.PAID_SOUL_CHEST_ROLLS, user.getCount(UserFlag.PAID_SOUL_CHEST_ROLLS) + count);
                }
                break;
            case EVENT:
                dailyLimitTag = "chest_event";
                break;
            default:
                break;
        }

        if (dailyLimitTag != null) {
            user.setDailyUses(dailyLimitTag, user.getDailyUses(dailyLimitTag) + count);
        }

        user.setDailyUses("chest_any", user.getDailyUses("chest_any") + count);

        // Adds count to the lifetime roll counter for this type and size. The null check covers
        // types getChestFlag does not map.
        if (chestRollsFlag != null) {
            user.setCount(chestRollsFlag, user.getCount(chestRollsFlag) + count);
        }

        // Free-roll counters only grow for free single opens of gold, purple or orange without a
        // key. This matches getFreeChestFlag, which only returns flags for count 1.
        if (chestType == ChestType.GOLD && count == 1 && result.wasFree && !usedKey) {
            user.setCount(UserFlag.FREE_GOLD_CHEST_ROLLS, user.getCount(UserFlag.FREE_GOLD_CHEST_ROLLS) + 1);
        }
        if (chestType == ChestType.PURPLE && count == 1 && result.wasFree && !usedKey) {
            user.setCount(UserFlag.FREE_PURPLE_CHEST_ROLLS, user.getCount(UserFlag.FREE_PURPLE_CHEST_ROLLS) + 1);
        }
        if (chestType == ChestType.ORANGE && count == 1 && result.wasFree && !usedKey) {
            user.setCount(UserFlag.FREE_ORANGE_CHEST_ROLLS, user.getCount(UserFlag.FREE_ORANGE_CHEST_ROLLS) + 1);
        }

        // Runs last, after all counters and rewards are updated.
        LegendaryQuestHelper.onChestOpen(user, chestType, count);

        return result;
    }

    /**
     * Always true on the server. On the client, if the app does not yet allow rolling, it shows an
     * error, sends a RequestChestAcknowledgement with the user's nonzero seeds, and returns false
     * so the caller does not roll.
     */
    public static boolean checkIfCanRollChests() {
        if (PackUtil.isOnServer() || RPG.app.canRollChests()) {
            return true;
        }
        RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CHESTS_NOT_ACKNOWLEDGED);
        RequestChestAcknowledgement msg = new RequestChestAcknowledgement();
        for (RandomSeedType seedType : RandomSeedType.valuesCached()) {
            long seed = RPG.app.getYourUser().getSeed(seedType);
            if (seed != 0) { // Don't send over seeds that don't exist
                msg.seeds.put(seedType, seed);
            }
        }
        RPG.app.getNetworkProvider().sendMessage(msg);
        return false;
    }

    /**
     * Price before any event change. For purple and orange, ten chests cost (int)(tenPrice * 0.9),
     * so a ten price of 3000 gives 2700, with the fraction cut off. A single purple or orange
     * chest costs the one-chest price. An event ten-pull costs Math.round(buy1Price * 10 * 0.9),
     * so 150 gives 1350.
     */
    private static int getBasePurchaseCost(ChestType chestType, int count) {
        switch (chestType) {
            case SILVER: {
                if (count == 1)
                    return 10000;
                else
                    return 90000;
            }
            case GOLD: {
                if (count == 1)
                    return 288;
                else
                    return 2590;
            }
            case PURPLE:
            case ORANGE: {
                if (count == 10) {
                    return (int) (ChestStats.getTenChestPrice(chestType) * DISCOUNTED_PRICE_RATIO);
                } else {
                    return ChestStats.getOneChestPrice(chestType) * count;
                }
            }
            case SOUL: {
                return 400;
            }
            case EVENT: {
                if (count == 1) {
                    EventChestData chestData = SpecialEventsHelper.getEventChest();
                    if (chestData != null) {
                        return chestData.buy1Price;
                    }
                    break; // Return a bogus value...
                } else {
                    // With no event data, the recursive call returns the fallback price, and the
                    // ten-pull rounds to an even larger price (Math.round on a float caps at
                    // Integer.MAX_VALUE).
                    return Math.round(getBasePurchaseCost(chestType, 1) * count * DISCOUNTED_PRICE_RATIO);
                }
            }
        }
        // If we get here, we can't buy the chest, so put a huge cost
        return 999999999;
    }

    /**
     * Silver uses the user's daily "chest_silver_chance" count. Gold, purple and orange always
     * return 1. Soul returns 1 only when isGoldUnlocked is true (VIP 11 or higher), and every
     * other type returns 0.
     */
    public static int getChestChances(IUser<?> user, ChestType chestType) {
        switch (chestType) {
            case SILVER: {
                return user.getDailyChances("chest_silver_chance");
            }
            case GOLD:
            case PURPLE:
            case ORANGE:
                return 1;
            case SOUL: {
                if (!ChestHelper.isGoldUnlocked(user))
                    return 0;
                else
                    return 1;
            }
        }
        return 0;
    }

    /**
     * Maps a type and pull size to its lifetime roll counter. Soul uses one counter for both
     * sizes, and unmapped types return null.
     */
    public static UserFlag getChestFlag(ChestType chestType, int count) {
        switch (chestType) {
            case SILVER: {
                if (count == 1)
                    return UserFlag.SILVER_CHEST_ROLLS;
                else
                    return UserFlag.SILVER_10_CHEST_ROLLS;
            }
            case GOLD: {
                if (count == 1)
                    return UserFlag.GOLD_CHEST_ROLLS;
                else
                    return UserFlag.GOLD_10_CHEST_ROLLS;
            }
            case PURPLE: {
                if (count == 1) {
                    return UserFlag.PURPLE_CHEST_ROLLS;
                } else {
                    return UserFlag.PURPLE_10_CHEST_ROLLS;
                }
            }
            case ORANGE: {
                if (count == 1) {
                    return UserFlag.ORANGE_CHEST_ROLLS;
                } else {
                    return UserFlag.ORANGE_10_CHEST_ROLLS;
                }
            }
            case SOUL: {
                return UserFlag.SOUL_CHEST_ROLLS;
            }
            case EVENT: {
                if (count == 1) {
                    return UserFlag.EVENT_CHEST_ROLLS;
                } else {
                    return UserFlag.EVENT_10_CHEST_ROLLS;
                }
            }
        }
        return null;
    }

    /**
     * Users without NEW_CHEST_SEEDS all share the single CHEST seed. Others get a separate seed
     * per chest type and pull size, with one shared seed for soul chests.
     */
    public static RandomSeedType getChestRandomSeed(IUser<?> user, ChestType chest, int count) {
        RandomSeedType seedType = RandomSeedType.CHEST;
        if (!user.hasFlag(UserFlag.NEW_CHEST_SEEDS)) {
            return seedType;
        }
        switch (chest) {
            case SILVER: {
                if (count == 1) {
                    return RandomSeedType.CHEST_SILVER_1;
                } else {
                    return RandomSeedType.CHEST_SILVER_10;
                }
            }
            case GOLD: {
                if (count == 1) {
                    return RandomSeedType.CHEST_GOLD_1;
                } else {
                    return RandomSeedType.CHEST_GOLD_10;
                }
            }
            case PURPLE: {
                if (count == 1) {
                    return RandomSeedType.CHEST_PURPLE_1;
                } else {
                    return RandomSeedType.CHEST_PURPLE_10;
                }
            }
            case ORANGE: {
                if (count == 1) {
                    return RandomSeedType.CHEST_ORANGE_1;
                } else {
                    return RandomSeedType.CHEST_ORANGE_10;
                }
            }
            case SOUL: {
                return RandomSeedType.CHEST_SOUL;
            }
            case EVENT: {
                if (count == 1) {
                    return RandomSeedType.CHEST_EVENT_1;
                } else {
                    return RandomSeedType.CHEST_EVENT_10;
                }
            }
        }
        return seedType;
    }

    /**
     * End time of the cached drop data, or 0 before any data has been set.
     */
    public static long getEndTime() {
        PossibleChestDrops data = CHEST_DROP_DATA.get();
        if (data == null) {
            return 0L;
        }
        return data.endTime;
    }

    /**
     * Only single pulls of gold, purple and orange have a free-roll counter. Silver, soul, event
     * and all ten-pulls return null, which buyChests passes on to rollNormalChest unchanged.
     */
    public static UserFlag getFreeChestFlag(ChestType chestType, int count) {
        switch (chestType) {
            case GOLD:
                if (count == 1) {
                    return UserFlag.FREE_GOLD_CHEST_ROLLS;
                }
                break;
            case PURPLE:
                if (count == 1) {
                    return UserFlag.FREE_PURPLE_CHEST_ROLLS;
                }
                break;
            case ORANGE:
                if (count == 1) {
                    return UserFlag.FREE_ORANGE_CHEST_ROLLS;
                }
                break;
        }
        return null;
    }

    /**
     * Only silver has a daily maximum; every other type returns -1.
     */
    public static int getMaxChestChances(IUser<?> user, ChestType chest) {
        switch (chest) {
            case SILVER:
                return DailyActivityHelper.getMaxDailyChances(user, "chest_silver_chance");
            default:
                return -1;
        }
    }

    public static PossibleChestDrops getPossibleChestDrops() {
        return CHEST_DROP_DATA.get();
    }

    /**
     * Preview for the local user: hero drops first, then item drops, all with quantity 1, so up to
     * 4 + 4 entries.
     */
    public static List<RewardDrop> getPossibleGoldChestDrops() {
        List<RewardDrop> result = new ArrayList<>(8);
        for (UnitType type : getPossibleGoldChestHeroes()) {
            RewardDrop heroDrop = new RewardDrop();
            heroDrop.itemType = UnitStats.getHeroItemType(type);
            heroDrop.quantity = 1;
            result.add(heroDrop);
        }
        for (ItemType itemType : getPossibleGoldChestItems()) {
            RewardDrop itemDrop = new RewardDrop();
            itemDrop.itemType = itemType;
            itemDrop.quantity = 1;
            result.add(itemDrop);
        }
        return result;
    }

    /**
     * Builds a shortlist from the candidate heroes. It takes up to 5 owned heroes below 5 stars in
     * fallback order, then up to 5 unowned heroes ordered by LOCKED_HEROES, and fills in random
     * candidates until it has 4 or runs out. The final 4 come from randomIndices over the
     * shortlist.
     */
    private static List<UnitType> getPossibleGoldChestHeroes() {
        User user = RPG.app.getYourUser();
        Set<UnitType> heroes = ChestStats.getPossibleHeroes(user, ChestType.GOLD);
        List<UnitData> sortedHeroes = getSortedHeroes(user);

        // Without the additional world assets only internal heroes can be shown
        if (!RPG.app.getAssetManager().getHasWorldAdditional()) {
            // Non-internal heroes are collected first and removed afterwards, so the set is never
            // changed while it is being iterated.
            Set<UnitType> nonInternalHeroes = new HashSet<>();
            for (UnitType hero : heroes) {
                if (!UIHelper.isInternalUnit(hero)) {
                    nonInternalHeroes.add(hero);
                }
            }
            heroes.removeAll(nonInternalHeroes);
        }

        List<UnitType> shortList = new ArrayList<>();
        int index;
        for (UnitData data : sortedHeroes) {
            // Heroes already at 5 stars are left out, which keeps the owned part of the shortlist
            // to heroes that can still be upgraded.
            if (data.getStars() == 5) {
                continue;
            }
            if (heroes.contains(data.getType())) {
                shortList.add(data.getType());
                if (shortList.size() == 5)
                    break;
            }
        }

        // The list is reused to hold level-0 placeholders for unowned candidates, so that
        // LOCKED_HEROES can sort them.
        sortedHeroes.clear();
        for (UnitType type : UnitStats.getHeroes()) {
            if (heroes.contains(type)) {
                if (user.getHero(type) == null) {
                    UnitData newUnitData = new UnitData();
                    newUnitData.setLevel(0);
                    newUnitData.setType(type);
                    sortedHeroes.add(newUnitData);
                }
            }
        }
        Collections.sort(sortedHeroes, Comparators.LOCKED_HEROES);
        for (index = 0; index < 5 && index < sortedHeroes.size(); index++) {
            shortList.add(sortedHeroes.get(index).getType());
        }

        // Picks random candidates until the shortlist reaches 4 or holds every candidate. A
        // duplicate pick adds nothing and the loop tries again.
        while (shortList.size() < CHEST_DISPLAY_PICK_SIZE && shortList.size() < heroes.size()) {
            UnitType type = SeededRandom.getDefault().randomElement(heroes);
            if (!shortList.contains(type)) {
                shortList.add(type);
            }
        }

        List<UnitType> possibleHeroes = new ArrayList<>(CHEST_DISPLAY_PICK_SIZE);
        for (Integer i : SeededRandom.getDefault().randomIndices(shortList.size(), CHEST_DISPLAY_PICK_SIZE)) {
            possibleHeroes.add(shortList.get(i));
        }

        return possibleHeroes;
    }

    /**
     * Keeps the first 4 candidate items in the set's iteration order, after the same internal-only
     * filter used for heroes.
     */
    private static List<ItemType> getPossibleGoldChestItems() {
        Set<ItemType> items = ChestStats.getPossibleGear(RPG.app.getYourUser(), ChestType.GOLD);

        // Without the additional world assets only internal items can be shown
        if (!RPG.app.getAssetManager().getHasWorldAdditional()) {
            // Collected separately for the same reason as the hero filter: removal happens after
            // iteration.
            Set<ItemType> nonInternalItems = new HashSet<>();
            for (ItemType item : items) {
                if (!UIHelper.isInternalItem(item)) {
                    nonInternalItems.add(item);
                }
            }
            items.removeAll(nonInternalItems);
        }

        List<ItemType> itemTypesToReturn = new ArrayList<>(CHEST_DISPLAY_PICK_SIZE);
        for (ItemType type : items) {
            itemTypesToReturn.add(type);
            if (itemTypesToReturn.size() >= CHEST_DISPLAY_PICK_SIZE)
                break;
        }
        return itemTypesToReturn;
    }

    /**
     * The base price is passed to SpecialEventsHelper.getChestPrice, which returns the price
     * actually charged.
     */
    public static int getPurchaseCost(ChestType chestType, int count) {
        int baseCost = getBasePurchaseCost(chestType, count);
        return SpecialEventsHelper.getChestPrice(chestType, baseCost);
    }

    /**
     * Silver chests cost gold, and event chests cost the event's own currency. Every other path
     * returns DIAMONDS.
     */
    public static ResourceType getPurchaseCurrency(ChestType chest) {
        switch (chest) {
            case SILVER:
                return ResourceType.GOLD;
            case PURPLE:
            case ORANGE: {
                ChestStats.getChestPriceCurrency(chest);
                break;
            }
            case EVENT: {
                EventChestData eventChest = SpecialEventsHelper.getEventChest();
                if (eventChest != null) {
                    return eventChest.currency;
                } else {
                    assert (false); // We shouldn't call this method if an event chest isn't available
                    return ResourceType.DIAMONDS;
                }
            }
        }

        return ResourceType.DIAMONDS;
    }

    public static List<ItemType> getSecondGoldChestHeroes() {
        return ChestStats.getSecondGoldChestHeroes();
    }

    /**
     * Returns a new list of the user's heroes, without DEFAULT entries, sorted by
     * HERO_FALLBACK_SORT. The caller may clear and reuse it.
     */
    private static List<UnitData> getSortedHeroes(User user) {
        List<UnitData> heroesToReturn = new ArrayList<>();
        for (UnitData hero : user.getHeroes()) {
            if (hero.getType() == UnitType.DEFAULT) {
                LOG.warn("ChestHelper is getting a DEFAULT hero from the User's list of heroes");
                continue;
            }
            heroesToReturn.add(hero);
        }
        Collections.sort(heroesToReturn, Comparators.HERO_FALLBACK_SORT);
        return heroesToReturn;
    }

    /**
     * Time left until the next free chest resource is generated for the type; -1 for types without
     * one, such as EVENT.
     */
    public static long getTimeUntilNextFreeChest(IUser<?> user, ChestType chestType) {
        switch (chestType) {
            case SILVER:
                return UserHelper.getResourceGenerationRemaining(ResourceType.SILVER_CHEST, user);
            case GOLD:
                return UserHelper.getResourceGenerationRemaining(ResourceType.GOLD_CHEST, user);
            case PURPLE:
                return UserHelper.getResourceGenerationRemaining(ResourceType.PURPLE_CHEST, user);
            case ORANGE:
                return UserHelper.getResourceGenerationRemaining(ResourceType.ORANGE_CHEST, user);
            case SOUL:
                return UserHelper.getResourceGenerationRemaining(ResourceType.SOUL_CHEST, user);
        }
        return -1L;
    }

    /**
     * True if any chest type has a free chest. All types are checked, with no early exit.
     */
    public static boolean hasFreeChest(IUser<?> user) {
        boolean hasAny = false;
        for (ChestType type : ChestType.valuesCached()) {
            if (hasFreeChest(user, type)) {
                hasAny = true;
            }
        }
        return hasAny;
    }

    /**
     * A free chest means a positive balance of the matching chest resource. EVENT and any other
     * unmapped type are never free.
     */
    public static boolean hasFreeChest(IUser<?> user, ChestType chestType) {
        switch (chestType) {
            case SILVER:
                return user.getResource(ResourceType.SILVER_CHEST) > 0;
            case GOLD:
                return user.getResource(ResourceType.GOLD_CHEST) > 0;
            case PURPLE:
                return user.getResource(ResourceType.PURPLE_CHEST) > 0;
            case ORANGE:
                return user.getResource(ResourceType.ORANGE_CHEST) > 0;
            case SOUL:
                return user.getResource(ResourceType.SOUL_CHEST) > 0;
        }

        return false;
    }

    /**
     * Soul chest chances in getChestChances depend on this VIP 11 threshold.
     */
    public static boolean isGoldUnlocked(IUser<?> user) {
        return user.getVIPLevel() >= 11;
    }

    public static void setPossibleChestDrops(PossibleChestDrops data) {
        CHEST_DROP_DATA.set(data);
    }

    /**
     * Shows the red dot when any free chest is available, or when a chest sale started after the
     * user last viewed the chests.
     */
    public static Boolean shouldShowRedDot(User user) {
        return ChestHelper.hasFreeChest(user) || SpecialEventsHelper.getChestSaleStartTime() > user.getTime(TimeType.LAST_CHESTS_VIEW_TIME);
    }
}
