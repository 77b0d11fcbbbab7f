/*
 * Keeps the current set of special events and contests and answers, from a cached snapshot of
 * them, what each event changes right now: prices, loot and reward multipliers, open game modes,
 * chest art and which users qualify. Updates replace or edit the event set in SPECIAL_EVENTS and
 * then force refresh(), which builds a SpecialEventsHelperState under the lock and stores it in
 * STATE. Readers call snapshot(), which rebuilds only once the stored state's next-refresh time
 * has passed. Per-user checks all funnel into one private isUserEligibleForEvent with flag
 * arguments. Mail and purchase-count side effects go through the extension, which is created only
 * on the client, so elsewhere setExtension must run before any path that uses it.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.specialevent.EventChestData;
import com.prirevik.rpg.game.specialevent.EventReward;
import com.prirevik.rpg.game.specialevent.PurchaseEvent;
import com.prirevik.rpg.game.specialevent.RewardMessage;
import com.prirevik.rpg.game.specialevent.SpecialEventBuilder;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.specialevent.SpecialEvents;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.game.specialevent.TeamLevelEvent;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ContestRaw;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneShrineType;
import com.prirevik.rpg.network.messages.SpecialEventRaw;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.purchasing.IPurchasing;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Helper methods for determining changes to purchasing outcomes and reward amounts based on configured events. */
public abstract class SpecialEventsHelper {

    /**
     * Serializes refresh() so that two callers who both find the snapshot stale cannot build and
     * store snapshots at the same time; STATE is still read without it.
     */
    private static Object lock = new Object();
    /**
     * Raw event and contest set, null until setSpecialEvents or updateSpecialEvents stores one;
     * readers treat null as empty, but addOrUpdateContest, addOrUpdateEvent and
     * deleteContestOrEvent dereference it directly, so one of those setters must run first.
     */
    private static final AtomicReference<SpecialEvents> SPECIAL_EVENTS = new AtomicReference<>();
    /**
     * Server time of the last wholesale update, set by setContestEvents, setSpecialEvents and
     * updateSpecialEvents; userNeedsNewData compares a user's last check against it on the server.
     */
    private static long lastUpdated = 0;
    /**
     * Set only on the client, each time snapshot() runs, to the server time that snapshot was
     * taken for.
     */
    private static long lastSnapshotTime;
    /**
     * On the client this starts the daily refresh timer as soon as the class loads; anywhere else
     * it stays null until setExtension supplies one.
     */
    private static ISpecialEventsHelperExtension extension = PackUtil.isOnClient() ? new ClientSpecialEventsHelperExt() : null;
    /**
     * Once openAllModesDebug sets this, isModeOpen returns true for every mode; nothing in this
     * class clears it again.
     */
    private static boolean debugOpenAllModes = false;

    /**
     * Client-side extension: the constructor schedules a daily event-list refresh, the three mail
     * methods do nothing, and birthday points are reported as a dispatched UI event.
     */
    static class ClientSpecialEventsHelperExt implements ISpecialEventsHelperExtension {
        ClientSpecialEventsHelperExt() {
            //every 24 hours, refresh the current event list on the client
            final int dailyPeriod = (int)TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);
            UIHelper.schedule(new Timer.Task() {

                @Override
                public void run() {
                    ClientActionHelper.tryRefreshSpecialEvents();
                }
            }, dailyPeriod, dailyPeriod);
        }

        @Override
        public int getUserPurchaseCount(IUser<?> user) {
            // Sums the quantity of every in-app product the user bought, skipping null counts;
            // purchases of {2, null, 1} give 3.
            int count = 0;
            for (Integer itemCount : user.getIAPPurchases().values()) {
                if (itemCount != null)
                    count += itemCount;
            }
            return count;
        }

        @Override
        public void sendGuildGiftMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops, PurchaseEvent info)
                throws ClientErrorCodeException {
            // No mail is sent from the client.
        }

        @Override
        public void sendRewardsMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops, PurchaseEvent info) {
            // No mail is sent from the client.
        }

        @Override
        public void sendTeamLevelChallengeRewardsMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops,
                TeamLevelEvent info) {
            // No mail is sent from the client.
        }

        @Override
        public void recordBirthdayPoints(IUser<?> user, RewardDrop reward, int bonusMultiplier) {
            // Birthday points are not stored here; the event only lets client listeners react to
            // the reward and its multiplier.
            EventHelper.dispatchEvent(EventPool.createBirthdayEvent(reward, bonusMultiplier));
        }

    }

    /**
     * Per-merchant multipliers: itemQtyMultiplier scales item quantities and defaults to 1, while
     * resourceItemDiscounts holds price multipliers keyed by getIndex(item, resource).
     */
    public static class MerchantMultipliers {
        public int itemQtyMultiplier = 1;
        public Map<Integer, Double> resourceItemDiscounts = new HashMap<>();

        /**
         * Flattens an (item, resource) pair into one map key as itemCount × resourceOrdinal +
         * itemOrdinal; because an item ordinal is always below the item count, each pair gets its
         * own key. With 50 item types, resource ordinal 2 and item ordinal 7 map to 107.
         */
        public static int getIndex(ItemType itemType, ResourceType resourceType) {
            int index = ItemType.valuesCached().length * resourceType.ordinal() + itemType.ordinal();
            return index;
        }

    }

    /**
     * Side effects that differ by platform: counting a user's purchases, sending reward mails and
     * recording birthday points.
     */
    public interface ISpecialEventsHelperExtension {
        int getUserPurchaseCount(IUser<?> user);

        void sendRewardsMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops, PurchaseEvent info) throws ClientErrorCodeException;

        void sendGuildGiftMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops, PurchaseEvent info) throws ClientErrorCodeException;

        void sendTeamLevelChallengeRewardsMail(IUser<?> user, RewardMessage messageKey, Collection<RewardDrop> drops, TeamLevelEvent info)
                throws ClientErrorCodeException;

        void recordBirthdayPoints(IUser<?> user, RewardDrop reward, int bonusMultiplier);
    }

    /**
     * The snapshot last built by createSnapshot; null until the first refresh, in which case
     * getNextRefreshTime reports 0.
     */
    private static final AtomicReference<SpecialEventsHelperState> STATE = new AtomicReference<>();

    /**
     * Keys of the snapshot's miscellaneous multiplier map; the COST entries scale prices and the
     * BONUS entries scale granted amounts, both through getMiscMultipliedValue.
     */
    public enum MultiplierType {
        STAMINA_PURCHASE_COST,
        ALCHEMY_COST,
        RUNICITE_ALCHEMY_COST,
        RUNE_OFFERING_PACKAGE_COST,
        RUNE_REMOVAL_COST,
        BONUS_STAMINA,
        BONUS_ALCHEMY,
        BONUS_RUNICITE_ALCHEMY
    }

    /**
     * Loot multipliers for one game mode together with the event that supplied them, read through
     * getGameModeMultipliers and the getLootMultiplier overloads.
     */
    public static class GameModeMultipliers {
        public SpecialEventInfo event;
        public Map<ItemType, Integer> itemQtyMultipliers;
        public Map<ResourceType, Integer> resourceMultipliers = new EnumMap<>(ResourceType.class);

        public GameModeMultipliers() {
            itemQtyMultipliers = new HashMap<>();
        }

        /**
         * Multiplies the item's own multiplier by the DEFAULT item multiplier, applying DEFAULT
         * only once when the key itself is DEFAULT. Specific 2 with default 3 gives 6; key DEFAULT
         * with default 3 gives 3; no entries give 1.
         */
        public int getLootMultiplier(ItemType key) {
            int result = 1;

            Integer mult = itemQtyMultipliers.get(key);
            if (mult != null) {
                result *= mult;
            }

            if (key != ItemType.DEFAULT) {
                mult = itemQtyMultipliers.get(ItemType.DEFAULT);
                if (mult != null) {
                    result *= mult;
                }
            }

            return result;
        }

        /**
         * Unlike the item overload, no DEFAULT resource entry is stacked on top: only the exact
         * resource's multiplier counts, or 1 when it has none.
         */
        public int getLootMultiplier(ResourceType key) {
            Integer mult = resourceMultipliers.get(key);
            if (mult != null) {
                return mult;
            }

            return 1;
        }

    }

    /**
     * Builds the contest, inserts or replaces it in the live set, and forces a refresh so that the
     * contest maps in the snapshot include it immediately.
     */
    public static void addOrUpdateContest(ContestRaw rawInfo, int serverId) {
        ContestInfo info = SpecialEventBuilder.buildContest(rawInfo, serverId);
        SPECIAL_EVENTS.get().addOrUpdateContest(info);

        refresh(true);
    }

    public static void addOrUpdateEvent(SpecialEventRaw rawInfo, int serverId) {
        SpecialEventInfo info = SpecialEventBuilder.buildEvent(rawInfo.jsonString, serverId);
        // Contests must arrive through addOrUpdateContest so that they are indexed as contests;
        // this is checked only when assertions are enabled.
        assert (info.type != SpecialEventType.CONTEST);
        SPECIAL_EVENTS.get().addOrUpdateEvent(info);

        refresh(true);
    }

    /**
     * Flags: begin time is not enforced, so events that are visible but not yet started count;
     * visibleAfter, hidden and the purchase and spend limits are enforced.
     */
    public static boolean canUserViewEvent(IUser<?> user, SpecialEventInfo info, long eventTimeNow) {
        return isUserEligibleForEvent(user, info, eventTimeNow, 0, false, false, true, false, false);
    }

    /**
     * Same as canUserViewEvent but with fastCheck set, which skips the purchase-count and spend
     * limits and passes the fast flag to the event's own check.
     */
    private static boolean canUserViewEventFast(IUser<?> user, SpecialEventInfo info, long eventTimeNow) {
        return isUserEligibleForEvent(user, info, eventTimeNow, 0, false, false, true, false, true);
    }

    /**
     * Lets every event write its own effects into the new state, then indexes contests by event ID
     * and by task type. Each contest is listed once per task type it has: a contest with two tasks
     * of type A and one of type B is added once to A's list and once to B's.
     */
    private static SpecialEventsHelperState createSnapshot(long eventTimeNow) {
        SpecialEventsHelperState helperState = new SpecialEventsHelperState(eventTimeNow);

        Collection<SpecialEventInfo> events = getEvents();
        // add all normal events
        for (SpecialEventInfo spe : events) {
            spe.refresh(eventTimeNow, helperState);
        }

        // add contests to map
        Collection<ContestInfo> contests = getContests();
        for (ContestInfo contest : contests) {
            helperState.getContestInfoMap().put(contest.eventInfo.eventID, contest);

            // add tasks for contest
            EnumSet<ContestTaskType> processed = EnumSet.noneOf(ContestTaskType.class);
            for (ContestTaskInfo task : contest.tasks.tasks) {
                if (!processed.contains(((ContestTaskInfo) task).type)) {
                    List<ContestInfo> taskTypeList = helperState.getContestTaskTypeMap().get(((ContestTaskInfo) task).type);
                    if (taskTypeList == null) {
                        taskTypeList = new ArrayList<>();
                        helperState.getContestTaskTypeMap().put(((ContestTaskInfo) task).type, taskTypeList);
                    }
                    taskTypeList.add(contest);
                    processed.add(((ContestTaskInfo) task).type);
                }
            }
        }

        return helperState;
    }

    /**
     * Deletes the contest with the given ID, or any event
     */
    public static void deleteContestOrEvent(Long eventID) {
        // Refreshes only when something was actually removed, so deleting an unknown ID leaves the
        // snapshot as it is.
        boolean changed = SPECIAL_EVENTS.get().deleteContestOrEvent(eventID);
        if (changed) {
            refresh(true);
        }
    }

    /**
     * Active means begin ≤ now < end; the user's own eligibility is not checked.
     */
    public static List<ContestInfo> getActiveContests() {
        long currTime = TimeUtil.serverTimeNow();
        SpecialEvents events = SPECIAL_EVENTS.get();
        if (events != null) {
            List<ContestInfo> contests = events.getContests();

            List<ContestInfo> activeContests = new ArrayList<>();
            for (ContestInfo info : contests) {
                if (info.eventInfo.begin <= currTime && currTime < info.eventInfo.end) {
                    activeContests.add(info);
                }
            }

            return activeContests;
        }

        return Collections.emptyList();
    }

    /**
     * Filters by full user eligibility with hidden contests allowed. Because the eligibility test
     * rejects only when now is past end, a contest whose end equals now is still listed here,
     * unlike in getActiveContests.
     */
    public static List<ContestInfo> getActiveContests(IUser<?> user) {
        long currTime = TimeUtil.serverTimeNow();
        SpecialEvents events = SPECIAL_EVENTS.get();
        if (events != null) {
            List<ContestInfo> contests = events.getContests();

            List<ContestInfo> activeContests = new ArrayList<>();
            for (ContestInfo info : contests) {
                if (isUserEligibleForEvent(user, info.eventInfo, currTime, true)) {
                    activeContests.add(info);
                }
            }

            return activeContests;
        }

        return Collections.emptyList();
    }

    /**
     * Reads the contest-by-task index from the snapshot, so contests added after the last refresh
     * appear only once the snapshot is rebuilt; eligibility is then checked per user with hidden
     * contests allowed.
     */
    public static List<ContestInfo> getActiveContestsWithTask(IUser<?> user, ContestTaskType type) {
        SpecialEventsHelperState state = snapshot();
        long currTime = TimeUtil.serverTimeNow();
        Map<ContestTaskType, List<ContestInfo>> taskContests = state.getContestTaskTypeMap();
        if (taskContests != null) {
            List<ContestInfo> contests = taskContests.get(type);
            if (contests != null) {
                List<ContestInfo> activeContests = new ArrayList<>();
                for (ContestInfo contest : contests) {
                    if (isUserEligibleForEvent(user, contest.eventInfo, currTime, true)) {
                        activeContests.add(contest);
                    }
                }

                return activeContests;
            }
        }

        return Collections.emptyList();
    }

    public static int getAlchemyAmount(int alchemyAmount) {
        return getMiscMultipliedValue(alchemyAmount, MultiplierType.BONUS_ALCHEMY);
    }

    public static int getAlchemyPrice(int basePrice) {
        return getMiscMultipliedValue(basePrice, MultiplierType.ALCHEMY_COST);
    }

    /**
     * Copies the snapshot's reward before scaling so that the shared reward is left unchanged;
     * quantity 5 with bonus 2 returns 10, and null means no birthday event is running.
     */
    public static RewardDrop getBirthdayReward(int bonusMultiplier) {
        SpecialEventsHelperState state = snapshot();
        RewardDrop reward = state.getBirthdayReward();
        if (reward == null) {
            return null;
        }
        reward = RewardHelper.copy(reward);
        reward.quantity *= bonusMultiplier;
        return reward;
    }

    public static BossBattleInfo getBossBattle(long eventID) {
        SpecialEventsHelperState state = snapshot();
        return state.getBossBattle(eventID);
    }

    /**
     * Keeps only battles where begin ≤ now < end, read from the snapshot's battle map.
     */
    public static List<BossBattleInfo> getBossBattles() {
        List<BossBattleInfo> ret = new ArrayList<>();
        Map<Long, BossBattleInfo> battles = snapshot().getBossBattles();

        long eventTimeNow = TimeUtil.serverTimeNow();
        for (BossBattleInfo battle : battles.values()) {
            if (battle.begin <= eventTimeNow && eventTimeNow < battle.end) {
                ret.add(battle);
            }
        }
        return ret;
    }

    /**
     * Prices a nominal 100 and reports the remainder as a percent off; a total multiplier of 0.75
     * gives a price of 75 and a discount of 25.
     */
    public static int getChestDiscount(ChestType type) {
        return 100 - getChestPrice(type, 100);
    }

    /**
     * Stacks the chest type's own multiplier with the DEFAULT chest multiplier (DEFAULT applied
     * once for DEFAULT itself), then rounds up. Base 250 with 0.5 and 0.75 gives 250 × 0.375 =
     * 93.75, returned as 94.
     */
    public static int getChestPrice(ChestType type, int basePrice) {
        double priceMult = 1;
        SpecialEventsHelperState state = snapshot();

        Double specificMult = state.getChestMultipliers().get(type);
        if (specificMult != null) {
            priceMult *= specificMult;
        }

        if (type != ChestType.DEFAULT) {
            Double defaultMult = state.getChestMultipliers().get(ChestType.DEFAULT);
            if (defaultMult != null) {
                priceMult *= defaultMult;
            }
        }

        return (int) Math.ceil(basePrice * priceMult);
    }

    public static long getChestSaleStartTime() {
        return snapshot().getChestSaleStartTime();
    }

    /**
     * Walks the contests in stored order: it stops at the first one that has not begun, remembers
     * any whose end plus CONTESTS_LOOKBACK is still ahead, and returns at once when it reaches one
     * still running. A contest that ended within the lookback is returned only if no later contest
     * is running or upcoming. The user argument does not affect the result.
     */
    public static ContestInfo getContestForUser(IUser<?> user) {
        ContestInfo selected = null;
        for (ContestInfo contestInfo : getSpecialEvents().getContests()) {
            if (TimeUtil.serverTimeNow() < contestInfo.eventInfo.begin) {
                return selected;
            }

            if (TimeUtil.serverTimeNow() < ((long) contestInfo.eventInfo.end + ContestHelper.CONTESTS_LOOKBACK)) {
                selected = contestInfo;
            }
            if (TimeUtil.serverTimeNow() < contestInfo.eventInfo.end) {
                return selected;
            }
        }
        return selected;
    }

    /**
     * Looks up the contest indexed by createSnapshot under this event ID; null when unknown.
     */
    public static ContestInfo getContestInfoFromEvent(long eventID) {
        Map<Long, ContestInfo> timeMap = snapshot().getContestInfoMap();
        if (timeMap == null) {
            return null;
        }

        return timeMap.get(eventID);
    }

    private static List<ContestInfo> getContests() {
        SpecialEvents events = SPECIAL_EVENTS.get();
        if (events == null) {
            return Collections.emptyList();
        }
        return events.getContests();
    }

    public static EventChestData getEventChest() {
        return snapshot().getEventChestData();
    }

    /**
     * Falls back to the built-in bottom image whenever the event chest has no matching dynamic
     * art.
     */
    public static String getEventChestBottomImage(RPGSkin skin) {
        String image = getEventChestImage(skin, "_bottom");
        if (image != null)
            return image;
        return "base/chests/chest_event_bottom";
    }

    public static String getEventChestClosedImage(RPGSkin skin) {
        String image = getEventChestImage(skin, "_closed");
        if (image != null)
            return image;
        return "base/chests/event_chest_large_closed";
    }

    /**
     * Derives art names from an image ending in "_closed" by swapping that text for the suffix, so
     * "events/x_closed" with "_top" becomes "events/x_top". Returns null when there is no chest or
     * image, the name has no "_closed" ending, the optional atlas cannot be loaded or the skin
     * lacks that region.
     */
    private static String getEventChestImage(RPGSkin skin, String suffix) {
        EventChestData ecd = getEventChest();
        if (ecd == null) {
            return null;
        }
        String eventImage = ecd.image;
        if (eventImage == null || !eventImage.endsWith("_closed"))
            return null;
        String ret = eventImage.replace("_closed", suffix);
        if (!UIHelper.loadOptionalDynamicUI("ui/external_events.atlas") || !skin.hasDynamic(ret, TextureRegion.class)) {
            return null;
        }

        return ret;
    }

    public static ParticleType getEventChestParticleBg() {
        ParticleType particleType = getEventChestParticleType("_FX_BG");
        if (particleType != null)
            return particleType;
        return ParticleType.chests_open_DEFAULT_FX_BG;
    }

    public static ParticleType getEventChestParticleMid() {
        ParticleType particleType = getEventChestParticleType("_FX_MID");
        if (particleType != null)
            return particleType;
        return ParticleType.chests_open_DEFAULT_FX_MID;
    }

    public static ParticleType getEventChestParticleTop() {
        ParticleType particleType = getEventChestParticleType("_FX_TOP");
        if (particleType != null)
            return particleType;
        return ParticleType.chests_open_DEFAULT_FX_TOP;
    }

    /**
     * Uses only the last path segment, so "events/foo_closed" with "_FX_BG" asks for "foo_FX_BG";
     * a RuntimeException from the lookup is treated as no particle, letting the caller use the
     * default effect.
     */
    private static ParticleType getEventChestParticleType(String suffix) {
        EventChestData ecd = getEventChest();
        if (ecd != null) {

            String eventImage = ecd.image;

            if (eventImage != null && eventImage.endsWith("_closed")) {
                String particleName = eventImage.substring(eventImage.lastIndexOf("/") + 1).replace("_closed", suffix);
                try {
                    return ParticleType.getStringToParticle(particleName, null);
                } catch (RuntimeException e) {
                    // no particle for this name
                }
            }
        }

        return null;
    }

    public static String getEventChestTopImage(RPGSkin skin) {
        String image = getEventChestImage(skin, "_top");
        if (image != null)
            return image;
        return "base/chests/chest_event_top";
    }

    /**
     * Returns the end of the first event of this type, in list order, that the user qualifies for
     * with hidden events excluded; 0 means none. getEventID and getEventStartTime below follow the
     * same search.
     */
    public static long getEventEndTime(IUser<?> user, SpecialEventType type) {
        long eventTimeNow = TimeUtil.serverTimeNow();
        for (SpecialEventInfo spi : getEvents()) {
            if (spi.type != type) {
                continue;
            }

            if (isUserEligibleForEvent(user, spi, eventTimeNow, false)) {
                return spi.end;
            }
        }

        return 0;
    }

    public static long getEventID(IUser<?> user, SpecialEventType type) {
        long eventTimeNow = TimeUtil.serverTimeNow();
        for (SpecialEventInfo spi : getEvents()) {
            if (spi.type != type) {
                continue;
            }

            if (isUserEligibleForEvent(user, spi, eventTimeNow, false)) {
                return spi.eventID;
            }
        }

        return 0;
    }

    public static long getEventStartTime(IUser<?> user, SpecialEventType type) {
        long eventTimeNow = TimeUtil.serverTimeNow();

        for (SpecialEventInfo spi : getEvents()) {
            if (spi.type != type) {
                continue;
            }

            if (isUserEligibleForEvent(user, spi, eventTimeNow, false)) {
                return spi.begin;
            }
        }

        return 0;
    }

    /**
     * Reads the live event list, not the snapshot, so it reflects updates even before a refresh.
     */
    private static List<SpecialEventInfo> getEvents() {
        SpecialEvents events = SPECIAL_EVENTS.get();
        if (events == null) {
            return Collections.emptyList();
        }
        return events.getEvents();
    }

    public static GameModeMultipliers getGameModeMultipliers(GameMode gameMode) {
        return snapshot().getModeMultipliers(gameMode);
    }

    public static long getLastSnapshotTime() {
        return lastSnapshotTime;
    }

    /**
     * Returns 1 when the snapshot has no multipliers for the mode; the ResourceType overload below
     * does the same.
     */
    public static int getLootMultiplier(GameMode gameMode, ItemType key) {
        GameModeMultipliers mult = snapshot().getModeMultipliers(gameMode);
        if (mult != null) {
            return mult.getLootMultiplier(key);
        }
        return 1;
    }

    public static int getLootMultiplier(GameMode gameMode, ResourceType key) {
        GameModeMultipliers mult = snapshot().getModeMultipliers(gameMode);
        if (mult != null) {
            return mult.getLootMultiplier(key);
        }
        return 1;
    }

    /**
     * Returns 1 for merchants without an entry, so callers can always multiply quantities by the
     * result.
     */
    public static int getMerchantItemMultiplier(MerchantType merchantType) {
        Map<MerchantType, MerchantMultipliers> times = snapshot().getMerchantMultipliers();
        MerchantMultipliers mult = times.get(merchantType);
        if (mult == null) {
            return 1;
        }
        return mult.itemQtyMultiplier;
    }

    /**
     * Multiplies up to four entries: exact item and resource, DEFAULT item with this resource,
     * this item with DEFAULT resource, and DEFAULT for both; each fallback is used only when it
     * differs from the exact key. Exact 0.5 and resource-wide 0.75 on base 100 give 37.5, rounded
     * up to 38; a merchant with no entry keeps the base price.
     */
    public static int getMerchantItemPrice(MerchantType merchantType, ItemType itemType, ResourceType resourceType, int basePrice) {
        Map<MerchantType, MerchantMultipliers> times = snapshot().getMerchantMultipliers();
        if (times != null) {
            MerchantMultipliers mult = times.get(merchantType);
            if (mult != null) {
                double priceMult = 1.0;
                Map<Integer, Double> prices = mult.resourceItemDiscounts;

                int index = MerchantMultipliers.getIndex(itemType, resourceType);
                Double specificMult = prices.get(index);
                if (specificMult != null) {
                    priceMult *= specificMult;
                }

                if (itemType != ItemType.DEFAULT) {
                    index = MerchantMultipliers.getIndex(ItemType.DEFAULT, resourceType);
                    Double itemDefaultMult = prices.get(index);
                    if (itemDefaultMult != null) {
                        priceMult *= itemDefaultMult;
                    }
                }

                if (resourceType != ResourceType.DEFAULT) {
                    index = MerchantMultipliers.getIndex(itemType, ResourceType.DEFAULT);
                    Double resDefaultMult = prices.get(index);
                    if (resDefaultMult != null) {
                        priceMult *= resDefaultMult;
                    }
                }

                if (resourceType != ResourceType.DEFAULT && itemType != ItemType.DEFAULT) {
                    index = MerchantMultipliers.getIndex(ItemType.DEFAULT, ResourceType.DEFAULT);
                    Double defDefaultMult = prices.get(index);
                    if (defDefaultMult != null) {
                        priceMult *= defDefaultMult;
                    }
                }

                return (int) Math.ceil(basePrice * priceMult);
            }
        }

        return basePrice;
    }

    /**
     * Turns the refresh multiplier into a percent off, rounding the kept part down, whereas
     * getMerchantRefreshPrice rounds the price up, so the two can disagree by one point for
     * multipliers that are not whole percents. 0.75 gives 25.
     */
    public static int getMerchantRefreshDiscount(MerchantType merchantType) {
        Map<MerchantType, Double> mults = snapshot().getMerchantRefreshMultipliers();
        if (mults == null) {
            return 0;
        }

        Double price = mults.get(merchantType);
        if (price == null) {
            return 0;
        }

        return 100 - (int) Math.floor(price * 100.0);
    }

    public static int getMerchantRefreshPrice(int baseCost, MerchantType merchantType) {
        Map<MerchantType, Double> mults = snapshot().getMerchantRefreshMultipliers();
        if (mults != null) {
            Double price = mults.get(merchantType);
            if (price != null) {
                return (int) Math.ceil(price * baseCost);
            }
        }
        return baseCost;
    }

    /**
     * Applies one miscellaneous multiplier with rounding up; base 7 with 1.5 gives 10.5, returned
     * as 11. Without a multiplier the base is returned unchanged.
     */
    private static int getMiscMultipliedValue(int baseValue, MultiplierType type) {
        int returnValue = baseValue;

        Map<MultiplierType, Double> values = snapshot().getMiscMultipliers();
        if (values != null) {
            Double mult = values.get(type);
            if (mult != null) {
                returnValue = (int) Math.ceil(mult * baseValue);
            }
        }

        return returnValue;
    }

    public static SpecialEventInfo getModeEventInfo(GameMode gameMode) {
        GameModeMultipliers mult = snapshot().getModeMultipliers(gameMode);
        if (mult != null) {
            return mult.event;
        }
        return null;
    }

    /**
     * Reads STATE directly without triggering a refresh; with no snapshot yet it returns 0, so the
     * first snapshot() call at any positive time builds one.
     */
    public static long getNextRefreshTime() {
        SpecialEventsHelperState state = STATE.get();
        return state == null ? 0 : state.getNextRefresh();
    }

    public static int getRuneOfferingPackagePrice(int basePrice) {
        return getMiscMultipliedValue(basePrice, MultiplierType.RUNE_OFFERING_PACKAGE_COST);
    }

    public static int getRuneRemovalCost(int baseCost) {
        return getMiscMultipliedValue(baseCost, MultiplierType.RUNE_REMOVAL_COST);
    }

    public static int getRuneShrineActivationCost(int baseCost, RuneShrineType runeShrineType) {
        Map<RuneShrineType, Double> prices = snapshot().getRuneShrineMulipliers();
        if (prices != null) {
            Double mult = prices.get(runeShrineType);
            if (mult != null) {
                return (int) Math.ceil(mult * baseCost);
            }
        }

        return baseCost;
    }

    public static int getRuniciteAlchemyAmount(int alchemyAmount) {
        return getMiscMultipliedValue(alchemyAmount, MultiplierType.BONUS_RUNICITE_ALCHEMY);
    }

    public static int getRuniciteAlchemyPrice(int basePrice) {
        return getMiscMultipliedValue(basePrice, MultiplierType.RUNICITE_ALCHEMY_COST);
    }

    /**
     * Rounds the discounted skin price up; skins without an entry keep the base cost.
     */
    public static int getSkinPrice(ItemType hero, int baseCost) {
        SpecialEventsHelperState state = snapshot();
        Map<ItemType, Double> discounts = state.getSkinMultipliers();
        Double discount = discounts.get(hero);
        if (discount == null) {
            return baseCost;
        }

        return (int) Math.ceil(baseCost * discount);
    }

    /**
     * When nothing is set this returns a new empty set that is not stored, so changes made to it
     * are not kept.
     */
    public static SpecialEvents getSpecialEvents() {
        SpecialEvents result = SPECIAL_EVENTS.get();
        if (result == null) {
            result = new SpecialEvents();
        }
        return result;
    }

    public static int getStaminaAmount(int baseAmount) {
        return getMiscMultipliedValue(baseAmount, MultiplierType.BONUS_STAMINA);
    }

    public static int getStaminaPrice(int basePrice) {
        return getMiscMultipliedValue(basePrice, MultiplierType.STAMINA_PURCHASE_COST);
    }

    /**
     * Each team-level event appends its rewards for this level into one shared list, so the result
     * may mix drops from several events.
     */
    public static List<RewardDrop> getTeamLevelChallengeRewards(int level) {
        SpecialEventsHelperState state = snapshot();

        List<RewardDrop> rewards = new LinkedList<>();

        List<TeamLevelEvent> events = state.getTeamLevelChallenges();
        if (events == null) {
            return rewards;
        }

        for (TeamLevelEvent event : events) {
            event.getTeamLevelChallengeRewards(level, rewards);
        }

        return rewards;
    }

    /**
     * Does nothing when no birthday reward is running; otherwise grants the scaled reward and then
     * records it through the extension, which must be set.
     */
    public static void giveBirthdayReward(IUser<?> user, int bonusMultiplier, String... sources) throws ClientErrorCodeException {
        RewardDrop reward = getBirthdayReward(bonusMultiplier);
        if (reward != null) {
            RewardHelper.giveReward(user, reward, false, sources);
            extension.recordBirthdayPoints(user, reward, bonusMultiplier);
        }
    }

    /**
     * Uses the fast visibility check and reports true if any viewable event became visible after
     * the user last opened the event list.
     */
    public static boolean hasNewEvents(IUser<?> user) {
        long eventTimeNow = TimeUtil.serverTimeNow();
        long lastViewTime = user.getTime(TimeType.LAST_EVENT_VIEW_TIME);

        Collection<SpecialEventInfo> events = getEvents();
        for (SpecialEventInfo spe : events) {
            if (!canUserViewEventFast(user, spe, eventTimeNow)) {
                continue;
            }

            if (spe.visibleAfter > lastViewTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when an event whose rewards include this item is currently eligible for the user,
     * hidden events excluded.
     */
    public static boolean hasVisibleEventReward(IUser<?> user, ItemType rewardType) {
        long eventTimeNow = TimeUtil.serverTimeNow();
        for (SpecialEventInfo spi : getEvents()) {
            if (!RewardHelper.contains(spi.getRewards(), rewardType)) {
                continue;
            }
            if (isUserEligibleForEvent(user, spi, eventTimeNow, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBirthdayEventRunning() {
        RewardDrop reward = snapshot().getBirthdayReward();
        return (reward != null);
    }

    /**
     * The snapshot is taken even in debug mode, so calling this can still trigger a refresh.
     */
    public static boolean isModeOpen(GameMode gameMode) {
        SpecialEventsHelperState state = snapshot();
        if (debugOpenAllModes) {
            return true;
        }
        Set<GameMode> modes = state.getOpenModes();
        if (modes == null) {
            return false;
        }

        return modes.contains(gameMode);
    }

    /**
     * Only the four purchase-reward types listed count; every other type returns false.
     */
    public static boolean isPurchasEevent(SpecialEventInfo eventInfo) {
        SpecialEventType type = eventInfo.type;

        switch (type) {
        case FREE_STUFF_AFTER_FIRST_DAILY_PURCHASE:
        case FREE_STUFF_AFTER_FIRST_PURCHASE:
        case FREE_STUFF_AFTER_PURCHASE:
        case GUILD_GIFT_AFTER_PURCHASE:
            return true;
        default:
            return false;
        }
    }

    public static boolean isSkinPurchaseDisabled(ItemType skinType) {
        SpecialEventsHelperState state = snapshot();
        return state.getDisabledSkins().contains(skinType);
    }

    public static boolean isTeamLevelRecordEvent(SpecialEventType type) {
        return type == SpecialEventType.FREE_STUFF_EVERY_X_TEAM_LEVEL;
    }

    /**
     * Checks run roughly cheapest first and return at the first failure. Flags: ignoreHidden
     * admits hidden events, checkBeginTime skips the begin-time check, forceCheckAllValues skips
     * visibleAfter and is passed on to the event's own check, and fastCheck skips the purchase and
     * spend limits. A zero min or max disables the age, level and time-since-purchase limits.
     */
    private static boolean isUserEligibleForEvent(IUser<?> user, SpecialEventInfo spe, long eventTimeNow, long eventTimeOffset, Map<Long, Integer> eventCompletionMap, boolean requireUpToDateInvValues, boolean forceCheckAllValues, boolean checkBeginTime, boolean ignoreHidden, boolean fastCheck) {
        // 0. Hidden
        if (spe.hidden && !ignoreHidden) {
            return false;
        }
        // 1. Time first
        if (eventTimeNow - eventTimeOffset > spe.end) {
            // The offset extends eligibility past the end: end 1000, offset 200 and now 1150 test
            // 950 against 1000 and pass.
            return false;
        }

        // 2. User ID
        if (!spe.userIDRange.contains(user.getID())) {
            return false;
        }

        if (spe.visibleAfter > eventTimeNow && !forceCheckAllValues) {
            return false;
        }

        if (spe.begin > eventTimeNow && !checkBeginTime) {
            return false;
        }

        // 2. All other properties are specific to the event
        if (!spe.isUserEligibleInternal(user, eventTimeNow, requireUpToDateInvValues, forceCheckAllValues, fastCheck)) {
            return false;
        }

        // 3. If it should be a snapshot criteria, check.
        if (spe.snapshotCriteria) {
            // A user already recorded in this event's snapshot passes without the age, level,
            // date, promo, test-group, completion, purchase and time-since-purchase checks below;
            // hidden, time, ID range, visibility and the event's own checks still apply.
            if (user.hasSnapshotEvent(spe.eventID)) {
                return true;
            }
        }

        // 4. User Age in Milliseconds of account creation
        long userAge = eventTimeNow - user.getCreationTime();
        long minUserAge = spe.minUserAge;
        if (minUserAge > 0 && minUserAge > userAge) {
            return false;
        }
        long maxUserAge = spe.maxUserAge;
        if (maxUserAge > 0 && maxUserAge < userAge) {
            return false;
        }

        // 5. User level
        int minUserLevel = spe.minUserLevel;
        if (minUserLevel > 0 && minUserLevel > user.getTeamLevel()) {
            return false;
        }
        int maxUserLevel = spe.maxUserLevel;
        if (maxUserLevel > 0 && maxUserLevel < user.getTeamLevel()) {
            return false;
        }

        // 6. User creation time must be in the registered date list
        if (!spe.RegisterdDateList.contains(user.getCreationTime())) {
            return false;
        }

        // 7. User needs promo code
        if (!spe.promoCode.isEmpty() && !user.hasPromoCode(spe.promoCode)) {
            return false;
        }

        // 8. AB Test results
        if (spe.abTestCategory != null && user.getABGroup(spe.abTestCategory) != spe.abTestGroup) {
            return false;
        }

        // 9. Event Completion
        int completionCount = spe.completionCount;
        if (completionCount > 0) {
            if (eventCompletionMap == null) {
                // The user's completion list is fetched only when the event needs prior
                // completions and the caller did not supply a map.
                eventCompletionMap = user.getEventCompletionCountList();
            }

            // Completions are counted against the event named by completionPreviousID; none counts
            // as 0, so completionCount 2 needs at least two recorded completions.
            Integer completed = eventCompletionMap.get(spe.completionPreviousID);
            if (completed == null) {
                completed = 0;
            }
            if (completed < completionCount) {
                return false;
            }
        }

        if (!fastCheck) {
            // 10. Purchase stuff
            int userPurchases = -1;
            int minUserPurchases = spe.minUserPurchases;
            if (minUserPurchases > 0) {
                userPurchases = extension.getUserPurchaseCount(user);
                if (minUserPurchases > userPurchases) {
                    return false;
                }
            }
            int maxUserPurchases = spe.maxUserPurchases;
            // Here 0 is an active limit meaning no purchases allowed; only a negative maximum
            // disables it. The spend maximum below follows the same rule.
            if (maxUserPurchases >= 0) {
                if (userPurchases < 0) {
                    userPurchases = extension.getUserPurchaseCount(user);
                }
                if (maxUserPurchases < userPurchases) {
                    return false;
                }
            }

            // 10c. Money purchases
            int minUserSpend = spe.minUserSpend;
            int userSpend = -1;
            if (minUserSpend > 0) {
                userSpend = 0;

                // Spend is summed in cents as each product's default price times the number
                // bought; product IDs with no known product add nothing.
                for (Map.Entry<String, Integer> entry : user.getIAPPurchases().entrySet()) {
                    IPurchasing.Product SKUProduct = IPurchasing.Product.getFromProductID(entry.getKey());
                    if (SKUProduct != null) {
                        userSpend += SKUProduct.getDefaultCostCents() * entry.getValue();
                    }
                }

                if (minUserSpend > userSpend) {
                    return false;
                }
            }
            int maxUserSpend = spe.maxUserSpend;
            if (maxUserSpend >= 0) {
                if (userSpend < 0) {
                    userSpend = 0;
                    for (Map.Entry<String, Integer> entry : user.getIAPPurchases().entrySet()) {
                        IPurchasing.Product SKUProduct = IPurchasing.Product.getFromProductID(entry.getKey());
                        if (SKUProduct != null) {
                            userSpend += SKUProduct.getDefaultCostCents() * entry.getValue();
                        }
                    }
                }

                if (maxUserSpend < userSpend) {
                    return false;
                }
            }
        }

        // 11. Time Since User Spend Money
        long timeSinceUserSpend = eventTimeNow - user.getTime(TimeType.LAST_PURCHASE);
        long minTimeSinceUserSpend = spe.minTimeSinceUserSpend;
        if (minTimeSinceUserSpend > 0 && minTimeSinceUserSpend > timeSinceUserSpend) {
            return false;
        }
        long maxTimeSinceUserSpend = spe.maxTimeSinceUserSpend;
        if (maxTimeSinceUserSpend > 0 && maxTimeSinceUserSpend < timeSinceUserSpend) {
            return false;
        }

        return true;
    }

    /**
     * Passes a null completion map, so a completion check fetches the user's list only when an
     * event needs it.
     */
    private static boolean isUserEligibleForEvent(IUser<?> user, SpecialEventInfo spe, long eventTimeNow, long eventTimeOffset, boolean requireUpToDateInvValues, boolean forceCheckAllValues, boolean checkBeginTime, boolean ignoreHidden, boolean fastCheck) {
        return isUserEligibleForEvent(user, spe, eventTimeNow, eventTimeOffset, null, requireUpToDateInvValues, forceCheckAllValues, checkBeginTime, ignoreHidden, fastCheck);
    }

    /**
     * Public check with begin time, visibleAfter and the purchase limits all enforced; hidden
     * events depend on ignoreHidden.
     */
    public static boolean isUserEligibleForEvent(IUser<?> user, SpecialEventInfo spe, long eventTimeNow, boolean ignoreHidden) {
        return isUserEligibleForEvent(user, spe, eventTimeNow, 0, false, false, false, ignoreHidden, false);
    }

    /**
     * Lets a caller supply the completion counts once and reuse them across many events.
     */
    public static boolean isUserEligibleForEvent(IUser<?> user, SpecialEventInfo spe, long eventTimeNow, boolean ignoreHidden, Map<Long, Integer> eventCompletionMap) {
        return isUserEligibleForEvent(user, spe, eventTimeNow, 0, eventCompletionMap, false, false, false, ignoreHidden, false);
    }


    /**
     * Scales each drop in place by the mode's multiplier: by item type, or by resource type when
     * the item type is DEFAULT.
     */
    public static void modifyArenaRewards(Collection<RewardDrop> drops, GameMode mode) {
        for (RewardDrop reward : drops) {
            if (reward.itemType != ItemType.DEFAULT) {
                reward.quantity *= getLootMultiplier(mode, reward.itemType);
            } else {
                reward.quantity *= getLootMultiplier(mode, reward.resourceType);
            }
        }
    }

    /**
     * Collects rewards from every eligible purchase event, hidden ones included, then sends
     * personal and guild mails through the extension, skipping entries with no drops. Each
     * reward's info is cast to PurchaseEvent, which holds because only PurchaseEvent instances are
     * asked for rewards here.
     */
    public static void onStorePurchase(IUser<?> user, int productPrice, long eventTimeNow)
            throws ClientErrorCodeException {
        List<EventReward> rewards = new ArrayList<>();
        List<EventReward> guildRewards = new ArrayList<>();
        // Built once so every event's completion check reads the same map instead of fetching it
        // from the user for each event.
        Map<Long, Integer> eventCompletes = new HashMap<>(user.getEventCompletionCountList());
        for (SpecialEventInfo spi : getEvents()) {
            if (!(spi instanceof PurchaseEvent) || !isUserEligibleForEvent(user, spi, eventTimeNow, true, eventCompletes)) {
                continue;
            }

            PurchaseEvent purchaseSPI = (PurchaseEvent) spi;
            purchaseSPI.onStorePurchase(user, productPrice, rewards, guildRewards);
        }

        if (!rewards.isEmpty()) {
            for (EventReward reward : rewards) {
                if (!reward.getDrops().isEmpty()) {
                    extension.sendRewardsMail(user, reward.getMessage(), reward.getDrops(), (PurchaseEvent) reward.getInfo());
                }
            }
        }

        if (!guildRewards.isEmpty()) {
            for (EventReward reward : guildRewards) {
                if (!reward.getDrops().isEmpty()) {
                    extension.sendGuildGiftMail(user, reward.getMessage(), reward.getDrops(), (PurchaseEvent) reward.getInfo());
                }
            }
        }
    }

    /**
     * Only level increases can earn rewards; an equal or lower new level returns at once.
     */
    public static void onTeamLevelChange(IUser<?> user, int oldLevel, int newLevel) throws ClientErrorCodeException {
        if (oldLevel >= newLevel) {
            return;
        }

        SpecialEventsHelperState state = snapshot();
        List<EventReward> rewards = new ArrayList<>();

        List<TeamLevelEvent> events = state.getTeamLevelChallenges();
        if (events == null) {
            return;
        }

        for (TeamLevelEvent spe : events) {
            // Flags: up-to-date inventory values required, begin time and visibleAfter enforced,
            // hidden events admitted.
            if (isUserEligibleForEvent(user, spe, TimeUtil.serverTimeNow(), 0, true, false, false, true, false)) {
                spe.onTeamLevelChange(user, oldLevel, newLevel, rewards);
            }
        }

        if (rewards.isEmpty()) {
            return;
        }

        for (EventReward reward : rewards) {
            if (!reward.getDrops().isEmpty()) {
                extension.sendTeamLevelChallengeRewardsMail(user, reward.getMessage(), reward.getDrops(), (TeamLevelEvent) reward.getInfo());
            }
        }

    }

    public static void openAllModesDebug() {
        debugOpenAllModes = true;
    }

    /**
     * Rechecks staleness inside the lock so that when several callers found the snapshot stale
     * together, only the first rebuilds it; force bypasses the check. Returns the time the
     * decision was made for.
     */
    private static long refresh(boolean force) {
        synchronized (lock) {
            long eventTimeNow = TimeUtil.serverTimeNow();

            if (force || eventTimeNow > getNextRefreshTime()) {
                STATE.set(createSnapshot(eventTimeNow));
            }

            return eventTimeNow;
        }
    }

    /**
     * When no event set exists yet the contest list is dropped, yet the update time is still
     * bumped and a refresh forced.
     */
    public static void setContestEvents(List<ContestRaw> contestList, int serverId) {
        SpecialEvents events = SPECIAL_EVENTS.get();
        if (events != null) {
            events.setContests(SpecialEventBuilder.buildContests(contestList, serverId));
        }

        lastUpdated = TimeUtil.serverTimeNow();
        refresh(true);
    }

    public static void setExtension(ISpecialEventsHelperExtension extension) {
        SpecialEventsHelper.extension = extension;
    }

    /**
     * Replaces the whole event set, hands the sign-in rewards to SigninHelper and rebuilds the
     * snapshot immediately.
     */
    public static void setSpecialEvents(SpecialEventsRaw rawEvents, int serverId) {
        SpecialEvents events = SpecialEventBuilder.buildEvents(rawEvents, serverId);
        SPECIAL_EVENTS.set(events);

        lastUpdated = TimeUtil.serverTimeNow();
        SigninHelper.setData(rawEvents.signinRewards);
        refresh(true);
    }

    /**
     * Flags: visibleAfter and begin time are not enforced, hidden events are admitted, and the
     * offset keeps events counted for that long past their end.
     */
    public static boolean shouldSendUserEvent(IUser<?> user, SpecialEventInfo spe, long eventTimeNow, long eventTimeOffset) {
        return isUserEligibleForEvent(user, spe, eventTimeNow, eventTimeOffset, false, true, true, true, false);
    }

    /**
     * Checks staleness without the lock and leaves the locked recheck to refresh(false), so the
     * common path costs a time read and an atomic get.
     */
    public static SpecialEventsHelperState snapshot() {
        long eventTimeNow = TimeUtil.serverTimeNow();

        if (eventTimeNow > getNextRefreshTime()) {
            eventTimeNow = refresh(false);
        }

        if (PackUtil.isOnClient()) {
            lastSnapshotTime = eventTimeNow;
        }

        return STATE.get();
    }

    /**
     * Returns the stored snapshot when it is valid for the given time; otherwise builds a new one
     * that is not stored, so repeated calls for such times rebuild each time.
     */
    public static SpecialEventsHelperState snapshot(long eventTimeNow) {
        SpecialEventsHelperState state = STATE.get();
        if (state != null && state.isValidAt(eventTimeNow)) {
            return state;
        }
        return createSnapshot(eventTimeNow);
    }

    /**
     * Builds a complete new set off to the side and swaps it in with one atomic set, so readers
     * see either the old set or the new one, never a half-built mix.
     */
    public static void updateSpecialEvents(Collection<SpecialEventRaw> eventList, Collection<ContestRaw> contestList, int serverId) {
        SpecialEvents events = new SpecialEvents();
        SpecialEventBuilder.updateSpecialEvents(events, eventList, contestList, serverId);
        SPECIAL_EVENTS.set(events);

        lastUpdated = TimeUtil.serverTimeNow();
        refresh(true);
    }

    /**
     * On the server a user is current if checked after the last wholesale update; on the client at
     * most one fetch a day, so a check 10 hours ago returns false and one 25 hours ago returns
     * true.
     */
    public static boolean userNeedsNewData(IUser<?> user) {
        long lastChecked = user.getSpecialEventsLastCheckedTime();
        if (PackUtil.isOnServer()) {
            // up to date if checked after the last event update
            if (lastChecked > lastUpdated) {
                return false;
            }
        } else {
            // on the client, fetch at most once a day
            long now = TimeUtil.serverTimeNow();
            long threshold = TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS);
            if ((now - lastChecked) < threshold) {
                return false;
            }
        }

        return true;
    }
}
