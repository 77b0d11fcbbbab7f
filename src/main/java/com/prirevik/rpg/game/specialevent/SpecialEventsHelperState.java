/*
 * The snapshot is valid from createdAt up to, but not including, nextRefresh. nextRefresh starts
 * at Long.MAX_VALUE and can only move earlier, as events call refreshAtOrBefore. The getters
 * return the fields themselves rather than copies, so events add to these collections directly, as
 * TeamLevelEvent.refreshInternal does with the team level challenge list. Lookups are plain map
 * reads with no combining of values.
 */
package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.game.logic.SpecialEventsHelper.GameModeMultipliers;
import com.prirevik.rpg.game.logic.SpecialEventsHelper.MerchantMultipliers;
import com.prirevik.rpg.game.logic.SpecialEventsHelper.MultiplierType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneShrineType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the special events in force at one moment add up to: the multipliers and discounts of each
 * kind, the modes they open, the contests, boss battles, sign-in bonuses and team level
 * challenges, and the time by which the state must be built again because an event starts or ends.
 * Each event adds itself to the state it is refreshed into.
 */
public class SpecialEventsHelperState {

    private final long createdAt;
    /**
     * Long.MAX_VALUE means no rebuild has been asked for, so the state stays valid for any time
     * from createdAt on.
     */
    private long nextRefresh = Long.MAX_VALUE;

    private final Map<GameMode, GameModeMultipliers> modeMultipliers = new EnumMap<>(GameMode.class);
    private final Map<ChestType, Double> chestMultipliers = new EnumMap<>(ChestType.class);
    private final Map<MerchantType, MerchantMultipliers> merchantMultipliers = new EnumMap<>(MerchantType.class);
    private final Map<MerchantType, Double> merchantRefreshMultipliers = new EnumMap<>(MerchantType.class);
    private final Map<MultiplierType, Double> miscMultipliers = new EnumMap<>(MultiplierType.class);
    private final Map<RuneShrineType, Double> runeShrineMultipliers = new EnumMap<>(RuneShrineType.class);
    private final Map<ItemType, Double> skinMultipliers = new EnumMap<>(ItemType.class);
    private final Set<ItemType> disabledSkins = new HashSet<>();
    private final Set<GameMode> openModes = EnumSet.noneOf(GameMode.class);
    private final Map<Long, ContestInfo> contestInfoMap = new HashMap<>();
    private final Map<ContestTaskType, List<ContestInfo>> contestTaskTypeMap = new EnumMap<>(ContestTaskType.class);
    private final Map<Long, BossBattleInfo> bossBattles = new HashMap<>();
    private final Map<Long, EventSigninBonus> eventSignins = new HashMap<>();
    private final List<TeamLevelEvent> teamLevelChallenges = new ArrayList<>();
    private RewardDrop birthdayReward;
    private EventChestData eventChestData;
    private long chestSaleStartTime;

    public SpecialEventsHelperState(long createdAt) {
        this.createdAt = createdAt;
    }

    /** Makes the state due for rebuilding no later than the given time. */
    public void refreshAtOrBefore(long time) {
        // Keeps the earliest time asked for: after calls with 500, 300 and 400, the next refresh
        // is 300.
        nextRefresh = Math.min(nextRefresh, time);
    }

    public long getNextRefresh() {
        return nextRefresh;
    }

    /** True when the state still describes the events in force at the given time. */
    public boolean isValidAt(long time) {
        // The window is half-open: with createdAt 100 and nextRefresh 300, times 100 to 299 are
        // valid, while 99 and 300 are not.
        return time >= createdAt && time < nextRefresh;
    }

    public GameModeMultipliers getModeMultipliers(GameMode mode) {
        // Null when the map has no entry for the mode.
        return modeMultipliers.get(mode);
    }

    public Map<ChestType, Double> getChestMultipliers() {
        return chestMultipliers;
    }

    public Map<MerchantType, MerchantMultipliers> getMerchantMultipliers() {
        return merchantMultipliers;
    }

    public Map<MerchantType, Double> getMerchantRefreshMultipliers() {
        return merchantRefreshMultipliers;
    }

    public Map<MultiplierType, Double> getMiscMultipliers() {
        return miscMultipliers;
    }

    public Map<RuneShrineType, Double> getRuneShrineMulipliers() {
        return runeShrineMultipliers;
    }

    public Map<ItemType, Double> getSkinMultipliers() {
        return skinMultipliers;
    }

    public Set<ItemType> getDisabledSkins() {
        return disabledSkins;
    }

    public Set<GameMode> getOpenModes() {
        return openModes;
    }

    public Map<Long, ContestInfo> getContestInfoMap() {
        return contestInfoMap;
    }

    public Map<ContestTaskType, List<ContestInfo>> getContestTaskTypeMap() {
        return contestTaskTypeMap;
    }

    public void setBossBattle(BossBattleInfo info) {
        // Keyed by the event's ID, so a second battle with the same ID replaces the first.
        bossBattles.put(info.getID(), info);
    }

    public BossBattleInfo getBossBattle(long eventID) {
        return bossBattles.get(eventID);
    }

    /**
     * The same live map that setBossBattle fills and getBossBattle reads.
     */
    public Map<Long, BossBattleInfo> getBossBattles() {
        return bossBattles;
    }

    public Map<Long, EventSigninBonus> getEventSignins() {
        return eventSignins;
    }

    public List<TeamLevelEvent> getTeamLevelChallenges() {
        // Each TeamLevelEvent adds itself to this list when it is refreshed into this state.
        return teamLevelChallenges;
    }

    public RewardDrop getBirthdayReward() {
        return birthdayReward;
    }

    public EventChestData getEventChestData() {
        return eventChestData;
    }

    public long getChestSaleStartTime() {
        return chestSaleStartTime;
    }
}
