/*
 * Applies consumable items to a user and keeps timed item bonuses in line with server-wide special
 * events. useItem checks that the user owns the item and dispatches on its type to a handler that
 * validates and applies the effect. It removes one item only after that handler returns normally.
 * Timed bonuses such as double campaign drops and team XP are stored on the user as end timestamps
 * per UseItemEventType and are pushed later through updateBonusItem. While a matching special
 * event runs, the adjustment checks extend a live item bonus by the event's length and store the
 * event end in a pause TimeType, so the same event is credited only once.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.item.GearTicketStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UseItemEventType;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static members and is abstract, so it is never instantiated directly.
 */
public abstract class ItemHelper {
    private static final int STAMINA_CONSUMABLE_AMOUNT = 60;
    /**
     * Length of a temporary VIP grant: 24 hours, which is 86,400,000 milliseconds.
     */
    private static final long TEMP_VIP_DURATION = TimeUnit.HOURS.toMillis(24);

    /**
     * Handles the normal, elite and expert campaign events whose id equals the given event's id.
     * For each one, it extends the matching drop item bonus by that event's full length, but only
     * when the item bonus is still running and that mode's pause time is earlier than the event
     * end. Returns true if at least one mode's end time moved later. Returns false at once when
     * none of the three modes has an event.
     */
    private static boolean checkDoubleCampaignDropItemEventAdjustment(IUser<?> user, SpecialEventInfo specialEventInfo) {
        SpecialEventInfo normalCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.CAMPAIGN);
        SpecialEventInfo eliteCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.ELITE_CAMPAIGN);
        SpecialEventInfo expertCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.EXPERT_CAMPAIGN);
        if (normalCampaigns == null && eliteCampaigns == null && expertCampaigns == null) {
            return false;
        }

        // Modes without an event get 0 for end and duration; those values are only read inside
        // blocks that check the event is non-null.
        long normalCampaignEventEnd = normalCampaigns != null ? normalCampaigns.end : 0;
        long eliteCampaignEventEnd = eliteCampaigns != null ? eliteCampaigns.end : 0;
        long expertCampaignEventEnd = expertCampaigns != null ? expertCampaigns.end : 0;
        long now = TimeUtil.serverTimeNow();
        long normalCampaignEventDuration = normalCampaigns != null ? normalCampaigns.end - normalCampaigns.begin : 0L;
        long eliteCampaignEventDuration = eliteCampaigns != null ? eliteCampaigns.end - eliteCampaigns.begin : 0L;
        long expertCampaignEventDuration = expertCampaigns != null ? expertCampaigns.end - expertCampaigns.begin : 0L;

        final TimeType pauseItemNormalDoubleCampaignDrops = TimeType.LAST_DOUBLE_NORMAL_PAUSE;
        final TimeType pauseItemEliteDoubleCampaignDrops = TimeType.LAST_DOUBLE_ELITE_PAUSE;
        final TimeType pauseItemExpertDoubleCampaignDrops = TimeType.LAST_DOUBLE_EXPERT_PAUSE;
        boolean adjusted = false;

        // First check to see if a normal campaign event is occurring.
        if (normalCampaigns != null && normalCampaigns.eventID.longValue() == specialEventInfo.eventID.longValue()) {
            // The pause time holds the end of the last event already credited. Once it equals this
            // event's end, the < test below fails, so repeated calls for the same event extend the
            // bonus only once.
            long normalCampaignBonusEnd = user.getTime(pauseItemNormalDoubleCampaignDrops);
            long normalCampaignsItemBonusEnd = CampaignHelper.getDropBonusEndTimeItem(user, CampaignType.NORMAL, 0);
            // Example: the item bonus ends at now + 5h and the pause time is 0. Both tests pass,
            // so the bonus is extended by the whole event duration.
            if (normalCampaignsItemBonusEnd > now && normalCampaignBonusEnd < normalCampaignEventEnd) {
                adjusted = updateEventAdjustmentTimeAndPauseTime(
                        user,
                        GameMode.CAMPAIGN,
                        pauseItemNormalDoubleCampaignDrops,
                        CampaignHelper.getDropBonusMultiplierLO(user, CampaignType.NORMAL),
                        normalCampaignEventEnd,
                        now,
                        normalCampaignEventDuration);
            }
        }

        if (eliteCampaigns != null && eliteCampaigns.eventID.longValue() == specialEventInfo.eventID.longValue()) {
            long eliteCampaignBonusEnd = user.getTime(pauseItemEliteDoubleCampaignDrops);
            long eliteCampaignItemBonusEnd = CampaignHelper.getDropBonusEndTimeItem(user, CampaignType.ELITE, 0);
            if (eliteCampaignItemBonusEnd > now && eliteCampaignBonusEnd < eliteCampaignEventEnd) {
                boolean updatedElite = updateEventAdjustmentTimeAndPauseTime(
                        user,
                        GameMode.ELITE_CAMPAIGN,
                        pauseItemEliteDoubleCampaignDrops,
                        CampaignHelper.getDropBonusMultiplierLO(user, CampaignType.ELITE),
                        eliteCampaignEventEnd,
                        now,
                        eliteCampaignEventDuration);
                // A later mode that returns false must not undo an earlier true, so adjusted is
                // only ever set and never reset.
                if (updatedElite) {
                    adjusted = updatedElite;
                }
            }
        }

        if (expertCampaigns != null && expertCampaigns.eventID.longValue() == specialEventInfo.eventID.longValue()) {
            long expertCampaignBonusEnd = user.getTime(pauseItemExpertDoubleCampaignDrops);
            long expertCampaignItemBonusEnd = CampaignHelper.getDropBonusEndTimeItem(user, CampaignType.EXPERT, 0);
            if (expertCampaignItemBonusEnd > now && expertCampaignBonusEnd < expertCampaignEventEnd) {
                boolean updatedExpert = updateEventAdjustmentTimeAndPauseTime(
                        user,
                        GameMode.EXPERT_CAMPAIGN,
                        pauseItemExpertDoubleCampaignDrops,
                        CampaignHelper.getDropBonusMultiplierLO(user, CampaignType.EXPERT),
                        expertCampaignEventEnd,
                        now,
                        expertCampaignEventDuration);
                if (updatedExpert) {
                    adjusted = updatedExpert;
                }
            }
        }
        return adjusted;
    }

    /**
     * Checks to see if we need to adjust time for things like double campaign
     * drops
     */
    public static boolean checkForItemEventAdjustments(IUser<?> user, SpecialEventInfo specialEventInfo) {
        boolean adjusted = false;
        // True when the campaign drop check changed any end time for this event.
        adjusted |= checkDoubleCampaignDropItemEventAdjustment(user, specialEventInfo);
        return adjusted;
    }

    /**
     * Checks to see if we need to adjust time for things like xp bonus
     */
    public static boolean checkForItemXPBonusEventAdjustments(IUser<?> user, SpecialEventInfo specialEventInfo) {
        boolean adjusted = false;
        adjusted |= checkXPBonusItemEventAdjustment(user, specialEventInfo);
        return adjusted;
    }

    /**
     * Uses the campaign scheme for the team XP event alone. The event comes from the XP_BONUS_TEAM
     * multipliers, and the TEAM_XP loot multiplier picks which UseItemEventType is extended.
     * Returns false when there is no such event, the ids differ, the item bonus has already ended,
     * or this event was already credited.
     */
    private static boolean checkXPBonusItemEventAdjustment(IUser<?> user, SpecialEventInfo specialEventInfo) {
        SpecialEventsHelper.GameModeMultipliers teamXPMultipliers = SpecialEventsHelper.getGameModeMultipliers(GameMode.XP_BONUS_TEAM);
        SpecialEventInfo xpBonusTeam = teamXPMultipliers.event;
        if (xpBonusTeam == null) {
            return false;
        }

        long xpBonusTeamEventEnd = xpBonusTeam != null ? xpBonusTeam.end : 0;
        long now = TimeUtil.serverTimeNow();
        long xpBonusTeamEventDuration = xpBonusTeam != null ? xpBonusTeam.end - xpBonusTeam.begin : 0L;
        final TimeType pauseItemXpBonus = TimeType.XP_BONUS_TEAM_PAUSE;

        // First check to see if a xp bonus team event is occurring.
        if (xpBonusTeam != null && xpBonusTeam.eventID.longValue() == specialEventInfo.eventID.longValue()) {
            long xpBonusBonusEnd = user.getTime(pauseItemXpBonus);
            long xpBonusItemBonusEnd = CampaignHelper.getXPBonusTeamEndTimeItem(user, 0);
            if (xpBonusItemBonusEnd > now && xpBonusBonusEnd < xpBonusTeamEventEnd) {
                return updateEventAdjustmentTimeAndPauseTime(
                        user,
                        GameMode.XP_BONUS_TEAM,
                        pauseItemXpBonus,
                        teamXPMultipliers.getLootMultiplier(ResourceType.TEAM_XP),
                        xpBonusTeamEventEnd,
                        now,
                        xpBonusTeamEventDuration);
            }
        }
        return false;
    }

    /**
     * Swaps items of one type for a single item of another. Both names must exactly match ItemType
     * constants, or Enum.valueOf throws IllegalArgumentException. The cost comes from
     * GearTicketStats for the item given up. Example: with a cost of 3, owning 2 throws
     * DONT_HAVE_GEAR_TICKET, while owning 3 removes all 3 and adds one new item. Returns true
     * whenever it does not throw.
     */
    public static boolean exchangeItem(IUser<?> user, String itemNameInput, String newItemNameInput) throws ClientErrorCodeException {
        ItemType itemName = ItemType.valueOf(itemNameInput);
        ItemType newItemName = ItemType.valueOf(newItemNameInput);
        int limit = user.getItemAmount(itemName);
        int ticketCost = GearTicketStats.getGearTicketCost(itemName);

        if (ticketCost > limit) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_GEAR_TICKET, DisplayStringUtil.getItemString(itemName));
        }
        UserHelper.removeItem(user, itemName, ticketCost, "exchange");
        user.addItem(newItemName, 1, false, false, "exchange");
        return true;
    }

    /**
     * The four 2X constants give a rate of 2, and every other constant gives 1.
     */
    public static int getItemEventRate(UseItemEventType itemEventType) {
        switch (itemEventType) {
            case DROP_BONUS_NORMAL_2X:
            case DROP_BONUS_ELITE_2X:
            case DROP_BONUS_EXPERT_2X:
            case TEAM_XP_BONUS_2X:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Builds the constant name from the mode and the multiplier, e.g. ELITE_CAMPAIGN with 2 gives
     * DROP_BONUS_ELITE_2X. If no constant has that name, valueOf throws IllegalArgumentException,
     * which is not a ClientErrorCodeException. Any other mode falls back to DROP_BONUS_NORMAL_2X.
     */
    public static UseItemEventType getItemEventType(GameMode gameMode, int lootMultiplier) {
        UseItemEventType eventType = UseItemEventType.DROP_BONUS_NORMAL_2X;
        switch (gameMode) {
            case CAMPAIGN:
                return UseItemEventType.valueOf("DROP_BONUS_NORMAL_" + lootMultiplier + "X");
            case ELITE_CAMPAIGN:
                return UseItemEventType.valueOf("DROP_BONUS_ELITE_" + lootMultiplier + "X");
            case EXPERT_CAMPAIGN:
                return UseItemEventType.valueOf("DROP_BONUS_EXPERT_" + lootMultiplier + "X");
            case XP_BONUS_TEAM:
                return UseItemEventType.valueOf("TEAM_XP_BONUS_" + lootMultiplier + "X");
            default:
                return eventType;
        }
    }

    /**
     * Maps each bonus item to its 2X event type. All three team XP items share TEAM_XP_BONUS_2X
     * whatever their hours, and any other item falls back to DROP_BONUS_NORMAL_2X.
     */
    public static UseItemEventType getItemEventType(ItemType itemType) {
        UseItemEventType eventType = UseItemEventType.DROP_BONUS_NORMAL_2X;
        switch (itemType) {
            case DOUBLE_NORMAL_CAMPAIGN_DROPS:
                return UseItemEventType.DROP_BONUS_NORMAL_2X;
            case DOUBLE_ELITE_CAMPAIGN_DROPS:
                return UseItemEventType.DROP_BONUS_ELITE_2X;
            case DOUBLE_EXPERT_CAMPAIGN_DROPS:
                return UseItemEventType.DROP_BONUS_EXPERT_2X;
            case TEAM_XP_BONUS_ITEM_12_HOUR:
            case TEAM_XP_BONUS_ITEM_24_HOUR:
            case TEAM_XP_BONUS_ITEM_72_HOUR:
                return UseItemEventType.TEAM_XP_BONUS_2X;
            default:
                return eventType;
        }
    }

    /**
     * True if any owned item type is flagged for the item management red dot and has not been
     * marked viewed. The loop checks every entry, even after a match.
     */
    public static boolean hasUnviewedConsumableItem(IUser<?> player) {
        boolean hasUnviewed = false;
        for (Map.Entry<ItemType, Integer> entry : player.getItems()) {
            if (ItemStats.showItemManagementRedDot(entry.getKey()) && !player.hasViewedConsumableItem(entry.getKey())) {
                hasUnviewed = true;
            }
        }
        return hasUnviewed;
    }

    /**
     * Extends the stored end of the event type chosen by mode and multiplier by eventDuration
     * milliseconds, then writes eventEnd into pauseItem. A ClientErrorCodeException is printed and
     * turned into false. An IllegalArgumentException from getItemEventType is not caught here.
     */
    private static boolean updateEventAdjustmentTimeAndPauseTime(IUser<?> user, GameMode gameMode, TimeType pauseItem, int lootMultiplier,
            long eventEnd, long now, long eventDuration) {
        try {
            final UseItemEventType eventType = getItemEventType(gameMode, lootMultiplier);
            // The end is read before the update so the check below can tell whether it actually
            // moved.
            long itemEventMultiplierEndTime = user.getItemEventMultiplier(eventType);
            // eventDuration is a long, so this call goes to the millisecond overload, not the
            // hours one.
            updateBonusItem(user, eventType, now, eventDuration);

            // Pause only if we have actually increased our end time for the event.
            boolean updatedEndTime = user.getItemEventMultiplier(eventType) > itemEventMultiplierEndTime;
            if (!updatedEndTime) {
                return false;
            }
            user.setTime(pauseItem, eventEnd);
            return true;
        } catch (ClientErrorCodeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts whole hours to milliseconds before delegating; for example, 24 becomes 86,400,000.
     */
    private static void updateBonusItem(IUser<?> user, UseItemEventType eventType, long now, int time) throws ClientErrorCodeException {
        updateBonusItem(user, eventType, now, TimeUnit.HOURS.toMillis(time));
    }

    /**
     * Stacks the duration onto the bonus. If the stored end is still in the future, the duration
     * is added to it; otherwise it counts from now. Example: an end at now + 3h with a 24h
     * duration gives now + 27h, while an end already past gives now + 24h.
     */
    private static void updateBonusItem(IUser<?> user, UseItemEventType eventType, long now, long duration) throws ClientErrorCodeException {
        long currentEventEnd = user.getItemEventMultiplier(eventType);
        long endItem = (currentEventEnd > now) ? currentEventEnd + duration : now + duration;
        user.addItemEventMultiplier(eventType, endItem);
    }

    /**
     * Resets the daily buy_gold counter to 0. If the counter is already 0, it throws
     * CANT_USE_ALREADY_MINIMUM_COST, so useItem keeps the item.
     */
    private static void useAlchemyCostResetItem(IUser<?> user) throws ClientErrorCodeException {
        if (user.getDailyUses("buy_gold") == 0) {
            ClientErrorCode code = ClientErrorCode.CANT_USE_ALREADY_MINIMUM_COST;
            throw new ClientErrorCodeException(code);
        }
        user.setDailyUses("buy_gold", 0);
    }

    /**
     * Starts or extends a double drop bonus for one campaign type by the given number of hours. It
     * is refused while any of the three campaign drop events runs, and when the elite or expert
     * campaign is still locked for that type. It is also refused while another event type of the
     * same campaign kind has a future end, so two different rates never run together. Using the
     * same event type again stacks through updateBonusItem.
     */
    private static void useDoubleCampaignDropItem(IUser<?> user, ItemType itemType, CampaignType campaignType, int time) throws ClientErrorCodeException {
        Set<Map.Entry<UseItemEventType, Long>> itemEventEnds;
        SpecialEventInfo normalCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.CAMPAIGN);
        SpecialEventInfo eliteCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.ELITE_CAMPAIGN);
        SpecialEventInfo expertCampaigns = SpecialEventsHelper.getModeEventInfo(GameMode.EXPERT_CAMPAIGN);
        if (normalCampaigns != null || eliteCampaigns != null || expertCampaigns != null) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_WHILE_DOUBLE_DROP_EVENT_ACTIVE);
        }
        if (campaignType == CampaignType.ELITE && !Unlockables.isUnlocked(Unlockable.ELITE_CAMPAIGN, user)) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_ELITE_LOCKED);
        }
        if (campaignType == CampaignType.EXPERT && !Unlockables.isUnlocked(Unlockable.EXPERT_CAMPAIGN, user)) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_EXPERT_LOCKED);
        }
        UseItemEventType useEventType = ItemHelper.getItemEventType(itemType);
        long now = TimeUtil.serverTimeNow();
        itemEventEnds = user.getItemEventMultipliers().entrySet();
        for (Map.Entry<UseItemEventType, Long> itemEventEnd : itemEventEnds) {
            // Skips entries of another campaign kind, entries for this same event type, and
            // expired entries (end at or before now). Any entry that remains is a live bonus at a
            // different rate.
            if (!CampaignHelper.isItemDoubleDropSameItemType(campaignType, itemEventEnd.getKey()) ||
                itemEventEnd.getKey() == useEventType || itemEventEnd.getValue() <= now) continue;
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_WHILE_BONUS_EVENT_DIFF_RATE);
        }
        ItemHelper.updateBonusItem(user, useEventType, now, time);
    }

    /**
     * Allowed only when some RESET_ELITE_ daily use count is above 0, or some ELITE_ daily chance
     * count is below its maximum; otherwise it throws CANT_USE_ALREADY_MINIMUM_COST. It then sets
     * every RESET_ELITE_ use count to 0 and fills every ELITE_ chance count back to the user's
     * maximum.
     */
    private static void useEliteChancesCostResetItem(IUser<?> user) throws ClientErrorCodeException {
        boolean resetItemUsed = false;
        for (String resetType : user.getDailyUseTypes()) {
            if (!resetType.startsWith("RESET_ELITE_") || user.getDailyUses(resetType) <= 0) continue;
            resetItemUsed = true;
            break;
        }
        boolean hasNonResetEliteAttempt = false;
        for (String useType : user.getDailyChanceTypes()) {
            if (!useType.startsWith("ELITE_") || user.getDailyChances(useType) >= DailyActivityHelper.getMaxDailyChances(user, useType))
                continue;
            hasNonResetEliteAttempt = true;
            break;
        }
        if (!resetItemUsed && !hasNonResetEliteAttempt) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_ALREADY_MINIMUM_COST);
        }
        // Both checks above finish before anything is written, so a refused use leaves the
        // counters untouched.
        for (String resetType : user.getDailyUseTypes()) {
            if (!resetType.startsWith("RESET_ELITE_")) continue;
            user.setDailyUses(resetType, 0);
        }
        for (String useType : user.getDailyChanceTypes()) {
            if (!useType.startsWith("ELITE_")) continue;
            user.setDailyChances(useType, DailyActivityHelper.getMaxDailyChances(user, useType));
        }
    }

    /**
     * Entry point for using one item. Each handler throws before changing any state when the item
     * cannot be used, so removing the item last means a refused use keeps the item. Item types not
     * listed here throw ITEM_CANT_BE_USED.
     */
    public static void useItem(IUser<?> user, ItemType itemType) throws ClientErrorCodeException {
        if (user.getItemAmount(itemType) <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        switch (itemType) {
            case ALCHEMY_COST_RESET: {
                ItemHelper.useAlchemyCostResetItem(user);
                break;
            }
            case STAMINA_COST_RESET: {
                ItemHelper.useStaminaCostResetItem(user);
                break;
            }
            case ELITE_CHANCES_COST_RESET: {
                ItemHelper.useEliteChancesCostResetItem(user);
                break;
            }
            case STAMINA_CONSUMABLE: {
                ItemHelper.useStaminaConsumableItem(user);
                break;
            }
            case DOUBLE_NORMAL_CAMPAIGN_DROPS: {
                // Each double drop item lasts 24 hours; the team XP items below pass 12, 24 or 72
                // hours.
                ItemHelper.useDoubleCampaignDropItem(user, itemType, CampaignType.NORMAL, 24);
                break;
            }
            case DOUBLE_ELITE_CAMPAIGN_DROPS: {
                ItemHelper.useDoubleCampaignDropItem(user, itemType, CampaignType.ELITE, 24);
                break;
            }
            case DOUBLE_EXPERT_CAMPAIGN_DROPS: {
                ItemHelper.useDoubleCampaignDropItem(user, itemType, CampaignType.EXPERT, 24);
                break;
            }
            case VIP5_CONSUMABLE: {
                ItemHelper.useTempVIPItem(user, 5);
                break;
            }
            case TEAM_XP_BONUS_ITEM_12_HOUR: {
                ItemHelper.useTeamXPBonusItem(user, itemType, 12);
                break;
            }
            case TEAM_XP_BONUS_ITEM_24_HOUR: {
                ItemHelper.useTeamXPBonusItem(user, itemType, 24);
                break;
            }
            case TEAM_XP_BONUS_ITEM_72_HOUR: {
                ItemHelper.useTeamXPBonusItem(user, itemType, 72);
                break;
            }
            default: {
                throw new ClientErrorCodeException(ClientErrorCode.ITEM_CANT_BE_USED);
            }
        }
        // Reached only when the handler returned without throwing.
        UserHelper.removeItem(user, itemType, 1, "use item");
    }

    /**
     * Grants 60 stamina, and refuses when that would go over the hard cap. Example: with a cap of
     * 200, a user at 140 may use it (exactly 200), but a user at 141 is refused.
     */
    private static void useStaminaConsumableItem(IUser<?> user) throws ClientErrorCodeException {
        if (user.getResource(ResourceType.STAMINA) + 60 > UserValues.getIntValue(UserValue.STAMINA_HARD_CAP)) {
            ClientErrorCode code = ClientErrorCode.STAMINA_FULL_ITEM;
            throw new ClientErrorCodeException(code);
        }
        UserHelper.giveUser(user, ResourceType.STAMINA, 60, false, "use item");
    }

    /**
     * Same rule as the alchemy reset, applied to the daily buy_stamina counter.
     */
    private static void useStaminaCostResetItem(IUser<?> user) throws ClientErrorCodeException {
        if (user.getDailyUses("buy_stamina") == 0) {
            ClientErrorCode code = ClientErrorCode.CANT_USE_ALREADY_MINIMUM_COST;
            throw new ClientErrorCodeException(code);
        }
        user.setDailyUses("buy_stamina", 0);
    }

    /**
     * Follows the double drop item rules for the team XP bonus. It is refused while a team XP
     * event runs, or while a team XP bonus at a different rate is live; otherwise it stacks the
     * given hours onto the current end.
     */
    private static void useTeamXPBonusItem(IUser<?> user, ItemType itemType, int time) throws ClientErrorCodeException {
        SpecialEventInfo xpBonusEvent = SpecialEventsHelper.getModeEventInfo(GameMode.XP_BONUS_TEAM);
        if (xpBonusEvent != null) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_WHILE_XP_BONUS_EVENT_ACTIVE);
        }
        UseItemEventType useEventType = ItemHelper.getItemEventType(itemType);
        long now = TimeUtil.serverTimeNow();
        Set<Map.Entry<UseItemEventType, Long>> itemEventEnds = user.getItemEventMultipliers().entrySet();
        for (Map.Entry<UseItemEventType, Long> itemEventEnd : itemEventEnds) {
            if (!CampaignHelper.isXPBonusSameItemType(itemEventEnd.getKey()) ||
                itemEventEnd.getKey() == useEventType || itemEventEnd.getValue() <= now) continue;
            throw new ClientErrorCodeException(ClientErrorCode.CANT_USE_WHILE_BONUS_EVENT_DIFF_RATE);
        }
        ItemHelper.updateBonusItem(user, useEventType, now, time);
    }

    /**
     * Grants VIP at the given level for 24 hours from now, only when that level is above the
     * user's own VIP level. The end time is overwritten rather than extended, so using a second
     * item restarts the 24 hours.
     */
    private static void useTempVIPItem(IUser<?> user, int level) throws ClientErrorCodeException {
        if (level <= user.getVIPLevel()) {
            ClientErrorCode code = ClientErrorCode.ITEM_CANT_BE_USED;
            throw new ClientErrorCodeException(code);
        }
        long now = TimeUtil.serverTimeNow();
        user.setTime(TimeType.TEMPORARY_VIP_END, now + TEMP_VIP_DURATION);
        user.setCount(UserFlag.TEMPROARY_VIP_LEVEL, level);
    }
}
