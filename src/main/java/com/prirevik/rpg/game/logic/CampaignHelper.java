/*
 * Campaign rules for a single user: whether a level is unlocked, how a finished battle or a raid
 * changes the user's records, how much stamina it costs, and how gold, loot, hero XP and team XP
 * are paid out. Drop-bonus and team-XP-bonus figures come from two sources: a running special
 * event for the game mode (the LO methods) and unexpired item events stored on the user. Item
 * events win ties. Every method reads and writes state held on the IUser: level statuses, stored
 * bonus times, daily uses and chances, counters and flags. getRaidAllInformation builds a
 * RaidAllInformation that the second useRaidTickets overload consumes level by level.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.SpecialEventsHelper.GameModeMultipliers;
import com.prirevik.rpg.game.objects.ICampaignLevelStatus;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UseItemEventType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map.Entry;

/**
 * Helper methods for interacting with campaigns
 */
public class CampaignHelper {
    
    public static final int DURATION_BONUS_DROP_RATE = 2;
    
    public static final int NUM_STAGES = 3;
    /**
     * autoAttackAvailable and getRaidAllInformation compare star counts to this value for
     * equality. useRaidTickets uses its own literal 3 with a less-than test.
     */
    public static final int MIN_STARS_FOR_RAID = 3;

    /**
     * Result of getLevelLockStatus. Each constant other than UNLOCKED names the first check that
     * failed, and the checks run in the order the constants are declared.
     */
    public enum CampaignLevelLockStatusType {


        TEAM_LEVEL_NOT_HIGH_ENOUGH,      
        ELITE_CAMPAIGN_LOCKED,      
        EXPERT_CAMPAIGN_LOCKED,    
        NORMAL_CHAPTER_NOT_COMPLETE,      
        ELITE_CHAPTER_NOT_COMPLETE,      
        PREVIOUS_LEVEL_NOT_COMPLETE,      
        UNLOCKED


    }

    /**
     * Calls getStars on the status directly, so the user must return a status for this level.
     * getStarsForLevel is the variant that treats a null status as zero stars.
     */
    public static boolean autoAttackAvailable(IUser<?> user, CampaignType campaignType, int chapter, int
            level) {
        ICampaignLevelStatus status = user.getCampaignLevel(campaignType, chapter, level);
        return status.getStars() == MIN_STARS_FOR_RAID;
    }

    /**
     * The reset key is built from chapter and level only, not campaign type. The same counter is
     * read by getResetCost and resetEliteCampaignLevel, and the latter refuses at the same limit
     * this method tests.
     */
    public static boolean canResetLevel(IUser<?> user, int chapter, int level) {
        String resetKey = CampaignStats.getResetKeyForLevel(chapter, level);
        final int usedDailyResets = user.getDailyUses(resetKey);
        return usedDailyResets < DailyActivityHelper.getMaxDailyUses(user, resetKey);
    }
    
    /**
     * Returns null only if CampaignType holds a constant not cased here. A null argument throws
     * NullPointerException from the switch.
     */
    public static GameMode getCampaignGameMode(CampaignType type) {
        switch (type) {
        case NORMAL: return GameMode.CAMPAIGN;
        case ELITE: return GameMode.ELITE_CAMPAIGN;
        case EXPERT: return GameMode.EXPERT_CAMPAIGN;
        }
        return null;
    }
    
    /**
     * Inverse of getCampaignGameMode. Any other game mode, such as XP_BONUS_TEAM, maps to null.
     */
    public static CampaignType getCampaignType(GameMode type) {
        switch (type) {
        case CAMPAIGN: return CampaignType.NORMAL;
        case ELITE_CAMPAIGN: return CampaignType.ELITE;
        case EXPERT_CAMPAIGN: return CampaignType.EXPERT;
        }
        return null;
    }

    /**
     * When a special event exists for this mode, its end time is returned whatever the user's
     * stored times say. Otherwise the answer comes from the user's stored item drop window. This
     * method writes no stored times itself.
     */
    public static long getDoubleDropEndTimeLO(IUser<?> user, CampaignType type) {
        GameModeMultipliers specialMode = SpecialEventsHelper.getGameModeMultipliers(getCampaignGameMode(type));
        
        if (specialMode != null && specialMode.event != null) {
            // With a minimum of 0, a positive result means the user holds an unexpired drop item
            // for this campaign. Only then is ItemHelper asked to adjust the item events against
            // the running event.
            long itemTime = getDropBonusEndTimeItem(user, type, 0);
            if (itemTime > TimeUtil.serverTimeNow()) {
                ItemHelper.checkForItemEventAdjustments(user, specialMode.event);   
            }
            return specialMode.event.end;
        }
        
        // -1 marks a stored window that has not begun. Callers that compare the end time against
        // now therefore see it as inactive.
        if (user.getTime(CampaignHelper.getItemDoubleDropStartTimeType(type)) > TimeUtil.serverTimeNow()) {
            return -1;
        }
        
        return user.getTime(CampaignHelper.getItemDoubleDropEndTimeType(type));

    }
    
    /**
     * The item path replaces the event time whenever the item rate is at least the event rate.
     * Example: no event gives an event multiplier of 1. An active item of rate 2 gives 2 >= 1, so
     * the item's end time is returned. With no item, the item multiplier is 0 and the event time
     * stands.
     */
    public static long getDropBonusEndTime(IUser<?> user, CampaignType type) {
        long lootOpsTime = getDoubleDropEndTimeLO(user, type);
        int lootOpsMultiplier = getDropBonusMultiplierLO(user, type);
        int itemMultiplier = getDropBonusMultiplierItem(user, type, 0);
        if (itemMultiplier >= lootOpsMultiplier) {
            lootOpsTime = getDropBonusEndTimeItem(user, type, lootOpsMultiplier);
        }
        return lootOpsTime;
    }
    
    /**
     * The map is keyed by event type, and each campaign type matches exactly one key, so at most
     * one entry can pass the test. The result is that entry's end time if it is unexpired and its
     * rate reaches minimumMulti; otherwise it is 0.
     */
    public static long getDropBonusEndTimeItem(IUser<?> user, CampaignType type, int minimumMulti) {
        long finalEndTime = 0;
        long time = TimeUtil.serverTimeNow();
        for (Entry<UseItemEventType, Long> entry : user.getItemEventMultipliers().entrySet()) {
            if (isItemDoubleDropSameItemType(type, entry.getKey()) && (entry.getValue() >= time) && (ItemHelper.getItemEventRate(entry.getKey()) > minimumMulti || ItemHelper.getItemEventRate(entry.getKey()) == minimumMulti && entry.getValue() > finalEndTime)) {
                finalEndTime =  entry.getValue();
            }
        }
        return finalEndTime;
    }
    
    /**
     * Example: event multiplier 3 with an item of rate 2 gives 3, because the item loses. Event
     * multiplier 1 with an item of rate 2 gives 2.
     */
    public static int getDropBonusMultiplier(IUser<?> user, CampaignType type) {
        int lootOpsMultiplier = getDropBonusMultiplierLO(user, type);
        return getDropBonusMultiplierItem(user, type, lootOpsMultiplier);
    }
    
    /**
     * Returns currentMultiplier unchanged when no matching unexpired item qualifies. Called with
     * 0, this yields 0, which getDropBonusEndTime relies on to prefer the event time.
     */
    private static int getDropBonusMultiplierItem(IUser<?> user, CampaignType type, int currentMultiplier) {
        long time = TimeUtil.serverTimeNow();
        // the first active item event at least as strong as the current multiplier wins
        for (Entry<UseItemEventType, Long> entry : user.getItemEventMultipliers().entrySet()) {
            if (isItemDoubleDropSameItemType(type, entry.getKey()) && (entry.getValue() >= time) && (currentMultiplier <= ItemHelper.getItemEventRate(entry.getKey()))) {
                return ItemHelper.getItemEventRate(entry.getKey());
            }
        }
        return currentMultiplier;
    }
    
    /**
     * Falls back to 1 when there is no special mode, the multiplier map is empty, or now lies
     * outside the event window. Both ends of the window are exclusive.
     */
    public static int getDropBonusMultiplierLO(IUser<?> user, CampaignType type) {
        GameModeMultipliers specialMode = SpecialEventsHelper.getGameModeMultipliers(getCampaignGameMode(type));
        final long currentTime = TimeUtil.serverTimeNow();

        int multipler = 1;
        if (specialMode != null) {
            if (specialMode.itemQtyMultipliers.size() > 0 && specialMode.event.begin < currentTime && specialMode.event.end > currentTime) {
                // Only the first value in the map's iteration order is used. Any other quantity
                // multipliers in the map are ignored.
                multipler = (Integer)specialMode.itemQtyMultipliers.values().toArray()[0];
            }
        }
        return multipler;
    }
    
    /**
     * Any unmatched campaign type falls back to the normal campaign's time slot.
     * getItemDoubleDropStartTimeType below follows the same pattern.
     */
    public static TimeType getItemDoubleDropEndTimeType(CampaignType mode) {
        switch (mode) {
        case NORMAL:
            return TimeType.DOUBLE_NORMAL_DROP_ITEM_END;
        case ELITE:
            return TimeType.DOUBLE_ELITE_DROP_ITEM_END;
        case EXPERT:
            return TimeType.DOUBLE_EXPERT_DROP_ITEM_END;
        }
        
        return TimeType.DOUBLE_NORMAL_DROP_ITEM_END;
    }
    
    public static TimeType getItemDoubleDropStartTimeType(CampaignType mode) {
        switch (mode) {
        case NORMAL:
            return TimeType.DOUBLE_NORMAL_DROP_ITEM_START;
        case ELITE:
            return TimeType.DOUBLE_ELITE_DROP_ITEM_START;
        case EXPERT:
            return TimeType.DOUBLE_EXPERT_DROP_ITEM_START;
        }
        
        return TimeType.DOUBLE_NORMAL_DROP_ITEM_START;
    }
    
    /**
     * Finds the next level to play by scanning chapters in order and stopping at the first counted
     * level with no wins. Level counts per chapter are always taken from the normal campaign.
     * Example with 10 levels per chapter: wins on chapter 0 levels 0–4 return (0,5). Wins on all
     * of chapter 0 return (1,0) through the roll-over. With no wins at all, the result is the
     * first counted level.
     */
    public static CampaignLevel getLatestUnlockedLevel(IUser<?> user, CampaignType campaignType) {
        final int numChapters = CampaignStats.getNumChapters(campaignType);
        int latestUnlockedLevel = -1;
        int latestUnlockedChapter = 0; 
        // first level that has not been won yet
        int nextChapter = 0;
        int nextLevel = -1;
        search:
        for (int i = 0; i < numChapters; i++) {
            for (int j = 0; j < CampaignStats.getNumLevels(CampaignType.NORMAL, i); j++) {
                ICampaignLevelStatus level = user.getCampaignLevel(campaignType, i, j);
                
                // Elite and expert skip non-boss levels entirely. Their wins neither advance the
                // latest level nor stop the scan.
                boolean isElite = campaignType == CampaignType.ELITE || campaignType == CampaignType.EXPERT;
                // elite and expert campaigns only count boss levels; stop at the first level not yet won
                if (CampaignStats.isMajorLevel(campaignType, i, j) || !isElite) {
                    if (level.getTotalWins() > 0) {
                        latestUnlockedLevel = j;
                        latestUnlockedChapter = i;
                    } else {
                        nextChapter = i;
                        nextLevel = j;
                        break search;
                    }
                }
            }
        }
    
        // check roll over
        if (latestUnlockedLevel == CampaignStats.getNumLevels(CampaignType.NORMAL, latestUnlockedChapter) - 1) {
            latestUnlockedLevel = 0;
            latestUnlockedChapter++;
        } else {
            latestUnlockedLevel = nextLevel;
            latestUnlockedChapter = nextChapter;
        }
        
        // Past the last chapter, the result is clamped to the last chapter with a level equal to
        // its level count. That is one past its final index, and here the count comes from the
        // requested campaign type.
        if (latestUnlockedChapter >= numChapters) {
            latestUnlockedChapter = numChapters - 1;
            latestUnlockedLevel = CampaignStats.getNumLevels(campaignType, latestUnlockedChapter);
        }
        
        return new CampaignLevel(getCampaignGameMode(campaignType), latestUnlockedChapter, latestUnlockedLevel);
    }

    /**
     * The chapter and level parameters are reused as a cursor. After the early checks they are
     * walked back to the level that must already have stars. Elite requires stars on the same
     * normal level, and expert requires stars on the same elite level. A user with the
     * CAMPAIGN_UNLOCKED flag skips every check.
     */
    public static CampaignLevelLockStatusType getLevelLockStatus(IUser<?> user, CampaignType campaignType, int chapter, int level) {
        if (user.hasFlag(UserFlag.CAMPAIGN_UNLOCKED)) {
            return CampaignLevelLockStatusType.UNLOCKED;
        }

        // Check if the team is high enough level
        if (campaignType == CampaignType.NORMAL && !Unlockables.isNormalCampaignChapterUnlocked(user, chapter)) {
            return CampaignLevelLockStatusType.TEAM_LEVEL_NOT_HIGH_ENOUGH;
        }

        if (campaignType == CampaignType.ELITE) {
            // Check whether the elite campaign is unlocked at all
            if (!Unlockables.isUnlocked(Unlockable.ELITE_CAMPAIGN, user)) {
                return CampaignLevelLockStatusType.ELITE_CAMPAIGN_LOCKED;
            }
        }

        if (campaignType == CampaignType.EXPERT) {
            // Check whether the expert campaign is unlocked at all
            if (!Unlockables.isUnlocked(Unlockable.EXPERT_CAMPAIGN, user)) {
                return CampaignLevelLockStatusType.EXPERT_CAMPAIGN_LOCKED;
            }
        }

        if (campaignType == CampaignType.ELITE && getStarsForLevel(user, CampaignType.NORMAL, chapter, level) == 0) {
            return CampaignLevelLockStatusType.NORMAL_CHAPTER_NOT_COMPLETE;
        }
        
        if (campaignType == CampaignType.EXPERT && getStarsForLevel(user, CampaignType.ELITE, chapter, level) == 0) {
            return CampaignLevelLockStatusType.ELITE_CHAPTER_NOT_COMPLETE;
        }

        // Always unlock the very first campaign level.
        if (chapter == 0 && level == 0) {
            return CampaignLevelLockStatusType.UNLOCKED;
        }

        // If the level is the beginning of a new chapter, back up to the previous chapter.
        if (level == 0) {
            // The chapter must be decremented before the next step, so that the level count there
            // is read from the previous chapter.
            chapter--;
        }

        // Step back to the previous level.
        if (level == 0) {
            // Example: requesting chapter 2 level 0, where chapter 1 has 8 normal levels, moves
            // the cursor to (1,7).
            level = CampaignStats.getNumLevels(CampaignType.NORMAL, chapter) - 1;
        }
        else {
            level--;
        }

        // In the elite and expert campaigns, keep backing up until we reach the previous boss level.
        if (campaignType == CampaignType.ELITE || campaignType == CampaignType.EXPERT) {
            // Each pass steps back one level, crossing into the previous chapter's last level when
            // at level 0. The loop ends only on a boss level, so a boss level must exist before
            // the requested one.
            while (!CampaignStats.isMajorLevel(campaignType, chapter, level)) {
                if (level == 0) {
                    chapter--;
                }

                if (level == 0) {
                    level = CampaignStats.getNumLevels(CampaignType.NORMAL, chapter) - 1;
                }
                else {
                    level--;
                }
            }
        }

        // Finally, make sure that the user has completed the previous level.
        if (getStarsForLevel(user, campaignType, chapter, level) == 0) {
            return CampaignLevelLockStatusType.PREVIOUS_LEVEL_NOT_COMPLETE;
        }

        // ...okay, everything checks out, unlock everything
        return CampaignLevelLockStatusType.UNLOCKED;
    }

    /**
     * Collects every level that drops the given item, is unlocked, has daily chances left and has
     * exactly MIN_STARS_FOR_RAID stars. Each such level is planned for one raid per remaining
     * chance. Nothing is written to the user here.
     */
    public static RaidAllInformation getRaidAllInformation(IUser<?> user, ItemType raidItemType) {
        RaidAllInformation result = new RaidAllInformation();

        for (CampaignLevel level : CampaignStats.getLevelsWithLoot(raidItemType)) {
            // Never consider locked or incomplete levels.
            if (!isLevelUnlocked(user, level.getCampaignType(), level.getChapter(), level.getLevel())) {
                continue;
            }

            String levelKey = CampaignStats.getKeyForLevel(level.getCampaignType(), level.getChapter(), level.getLevel());
            // Daily chances are read for every campaign type here, not only elite as in
            // recordOutcome.
            int numChances = user.getDailyChances(levelKey);

            // Don't even bother if there are no chances left on this level.
            if (numChances <= 0) {
                continue;
            }

            ICampaignLevelStatus status = user.getCampaignLevel(level.getCampaignType(), level.getChapter(), level.getLevel());

            // A null status counts as zero stars, so such a level is skipped rather than raising
            // an error.
            int stars = (status == null) ? 0 : status.getStars();

            if (stars != MIN_STARS_FOR_RAID) {
                continue;
            }

            RaidAllLevelInformation levelInfo = new RaidAllLevelInformation();
            levelInfo.type = level.getCampaignType();
            levelInfo.chapter = level.getChapter();
            levelInfo.level = level.getLevel();
            levelInfo.numRaids = numChances;

            // levels stays null, not empty, when nothing qualifies. Callers must check it before
            // passing the result to the useRaidTickets overload that iterates it.
            if (result.levels == null) {
                result.levels = new ArrayList<RaidAllLevelInformation>();
            }

            result.levels.add(levelInfo);
            result.totalRaids += numChances;
            // Example: a level costing 6 stamina with 3 chances left adds 3 raids and 18 stamina
            // to the totals.
            result.totalStaminaNeeded += (CampaignStats.getStaminaCost(levelInfo.type, levelInfo.chapter, levelInfo.level) * numChances);
        }

        return result;
    }

    /**
     * Reports the price of the next reset, based on resets already used today under the same key
     * that resetEliteCampaignLevel increments.
     */
    public static int getResetCost(IUser<?> user, int chapter, int level) {
        String resetKey = CampaignStats.getResetKeyForLevel(chapter, level);
        int usedDailyResets = user.getDailyUses(resetKey);
        return CampaignStats.getResetCost(usedDailyResets);
    }

    public static int getStarsForLevel(IUser<?> user, CampaignType campaignType, int chapter, int level) {
        ICampaignLevelStatus status = user.getCampaignLevel(campaignType, chapter, level);

        if (status == null) {
            return 0;
        }
        else {
            return status.getStars();
        }
    }
    
    /**
     * The event time and multiplier count only while the stored event window is active; otherwise
     * they stay 0. With no event and no item, the item multiplier is 0, 0 >= 0 holds, and the item
     * lookup returns 0. An active event with multiplier 2 and no item keeps the event time.
     */
    public static long getXPBonusTeamEndTime(IUser<?> user) {
        long lootOpsTime = 0;
        int lootOpsMultiplier = 0;
        if (isXPBonusTeamActiveLO(user)) {
            lootOpsTime = getXPBonusTeamEndTimeLO(user);
            lootOpsMultiplier = getXPBonusTeamMultiplierLO(user);
        }
        int itemMultiplier = getXPBonusTeamMultiplierItem(user, 0);
        if (itemMultiplier >= lootOpsMultiplier) {
            lootOpsTime = getXPBonusTeamEndTimeItem(user, lootOpsMultiplier);
        }
        return lootOpsTime;
    }
    
    /**
     * Uses the same single-entry logic as getDropBonusEndTimeItem, with TEAM_XP_BONUS_2X as the
     * only matching key.
     */
    public static long getXPBonusTeamEndTimeItem(IUser<?> user, int minimumMulti) {
        long finalEndTime = 0;
        long time = TimeUtil.serverTimeNow();
        for (Entry<UseItemEventType, Long> entry : user.getItemEventMultipliers().entrySet()) {
            if (entry.getKey() == UseItemEventType.TEAM_XP_BONUS_2X && (entry.getValue() >= time) && (ItemHelper.getItemEventRate(entry.getKey()) > minimumMulti || ItemHelper.getItemEventRate(entry.getKey()) == minimumMulti && entry.getValue() > finalEndTime)) {
                finalEndTime =  entry.getValue();
            }
        }
        return finalEndTime;
    }
    
    /**
     * Unlike the drop version, this method writes the user's stored window. The event's begin and
     * end are copied onto the user when both are later than the stored values, and
     * isXPBonusTeamActiveLO then reads those stored times.
     */
    public static long getXPBonusTeamEndTimeLO(IUser<?> user) {
        GameModeMultipliers specialMode = SpecialEventsHelper.getGameModeMultipliers(GameMode.XP_BONUS_TEAM);
        
        if (specialMode != null && specialMode.event != null) {
            if (specialMode.event.begin > user.getTime(TimeType.XP_BONUS_TEAM_START) && specialMode.event.end > user.getTime(TimeType.XP_BONUS_TEAM_END)) {
                user.setTime(TimeType.XP_BONUS_TEAM_START, specialMode.event.begin);
                user.setTime(TimeType.XP_BONUS_TEAM_END, specialMode.event.end);
            }
            
            long itemTime = getXPBonusTeamEndTimeItem(user, 0);   
            if (itemTime > TimeUtil.serverTimeNow()) {
                ItemHelper.checkForItemXPBonusEventAdjustments(user, specialMode.event);
            }
            return specialMode.event.end;
        }
        
        // -1 marks a stored window that has not begun, so comparing the end time with now treats
        // it as inactive.
        if (user.getTime(TimeType.XP_BONUS_TEAM_START) > TimeUtil.serverTimeNow()) {
            return -1;
        }
        
        return user.getTime(TimeType.XP_BONUS_TEAM_END);
    }
    
    /**
     * Calling this can write the user's stored XP bonus times, because getXPBonusTeamMultiplierLO
     * goes through isXPBonusTeamActiveLO.
     */
    public static int getXPBonusTeamMultiplier(IUser<?> user) {
        int lootOpsMultiplier = getXPBonusTeamMultiplierLO(user);
        return getXPBonusTeamMultiplierItem(user, lootOpsMultiplier);
    }
    
    private static int getXPBonusTeamMultiplierItem(IUser<?> user, int currentMultiplier) {
        long time = TimeUtil.serverTimeNow();
        // the first active item event at least as strong as the current multiplier wins
        for (Entry<UseItemEventType, Long> entry : user.getItemEventMultipliers().entrySet()) {
            if (entry.getKey() == UseItemEventType.TEAM_XP_BONUS_2X && (entry.getValue() >= time) && (currentMultiplier <= ItemHelper.getItemEventRate(entry.getKey()))) {
                return ItemHelper.getItemEventRate(entry.getKey());
            }
        }
        return currentMultiplier;
    }
    
    /**
     * Stays 1 when the stored window is inactive, or when the window is active but no special mode
     * is currently defined for XP_BONUS_TEAM.
     */
    public static int getXPBonusTeamMultiplierLO(IUser<?> user) {
        int multipler = 1;
        if (isXPBonusTeamActiveLO(user)) {
            GameModeMultipliers specialMode = SpecialEventsHelper.getGameModeMultipliers(GameMode.XP_BONUS_TEAM);
            if (specialMode != null) {
                multipler = specialMode.getLootMultiplier(ResourceType.TEAM_XP);
            }
        }
        return multipler;
    }
    
    private static void giveGold(IUser<?> user, CampaignType type, 
        int chapter, int level, int quantity, GameMode gameMode, GameModeMultipliers specialEvent) throws ClientErrorCodeException {
        // give gold
        RewardDrop reward = new RewardDrop();
        reward.resourceType = ResourceType.GOLD;
        int gold = CampaignLootHelper.calculateGoldEarned(type, chapter, level, specialEvent);
        // quantity is 1 for a battle and numRaids for raids, so gold scales linearly with the
        // number of wins granted.
        reward.quantity = gold * quantity;
        RewardHelper.giveReward(user, reward, gameMode, true, false, type + " campaign", Integer.toString(chapter), Integer.toString(level));
    }

    /**
     * Hands the drops to RewardHelper as one batch, applying no multiplier of its own. The drops
     * must already hold the final amounts.
     */
    private static void giveLoot(IUser<?> user, CampaignType type, int chapter, int level,
            GameMode campaignGameMode, Collection<RewardDrop> drops, int previousStars) throws ClientErrorCodeException {
        // The same three labels — "<type> campaign", chapter and level — accompany every reward
        // and charge in this class.
        String [] strings = new String[] {type + " campaign", Integer.toString(chapter), Integer.toString(level)};
        
        RewardHelper.giveRewards(user, drops, campaignGameMode, true, false, strings);
    }

    private static void giveTeamXP(IUser<?> user, CampaignType type, int chapter, int level, int quantity, GameMode gameMode,
            GameModeMultipliers specialEvent) throws ClientErrorCodeException {
        // give team XP
        RewardDrop reward = new RewardDrop();
        reward.resourceType = ResourceType.TEAM_XP;
        // quantity is the stamina spent, so team XP equals stamina times the combined XP
        // multiplier. Example: 6 stamina with a multiplier of 2 gives 12 team XP.
        reward.quantity = CampaignHelper.getXPBonusTeamMultiplier(user) * quantity;
        RewardHelper.giveReward(user, reward, gameMode, true, false, type + " campaign", Integer.toString(chapter), Integer.toString(level));
    }

    /**
     * Evaluating this can write the user's stored XP bonus times through the isXPBonusTeamActive
     * path. It is true for any active bonus, or for a stored campaign drop multiplier above 1.
     */
    public static boolean hasCampaignEvent(IUser<?> user) {
        return CampaignHelper.isXPBonusTeamActive(user)
        || CampaignHelper.isDropBonusDropActive(user, CampaignType.NORMAL) 
        || CampaignHelper.isDropBonusDropActive(user, CampaignType.ELITE) 
        || CampaignHelper.isDropBonusDropActive(user, CampaignType.EXPERT) 
        || (user.getCampaignDropMultiplier() > 1);
    }

    public static boolean hasEnoughStaminaForAttack(IUser<?> user) {
        // get the minimum stamina cost for campaign levels
        int min = Math.min(CampaignStats.getStaminaCost(CampaignType.ELITE, 0, 0), CampaignStats.getStaminaCost(CampaignType.NORMAL, 0, 0));
        if (CampaignHelper.isLevelUnlocked(user, CampaignType.EXPERT, 0, 0)) {
            min = Math.min(CampaignStats.getStaminaCost(CampaignType.EXPERT, 0, 0), min);
        }
        
        long stamina = user.getResource(ResourceType.STAMINA);
        return stamina >= min;
    }
    
    public static boolean isChapterComplete(IUser<?> user, CampaignType campaignType, int chapter) {
        // A chapter counts as complete when its final level has stars. The final level is located
        // by the normal campaign's level count for every campaign type.
        return getStarsForLevel(user, campaignType, chapter, CampaignStats.getNumLevels(CampaignType.NORMAL, chapter) - 1) > 0;
    }
    
    public static boolean isDropBonusDropActive(IUser<?> user, CampaignType type) {
        // An end time of 0 or -1 always reads as inactive here.
        return getDropBonusEndTime(user, type) > TimeUtil.serverTimeNow(); 
    }
    
    public static boolean isDropBonusDropActiveLO(IUser<?> user, CampaignType type) {
        // The return value is discarded, and the only effect here is the possible ItemHelper
        // adjustment. The answer comes from the user's stored item drop times, with both window
        // ends exclusive.
        getDoubleDropEndTimeLO(user, type);
        return (user.getTime(getItemDoubleDropEndTimeType(type)) > TimeUtil.serverTimeNow() && 
                user.getTime(getItemDoubleDropStartTimeType(type)) < TimeUtil.serverTimeNow());
    }
    
    /**
     * Pairs each campaign type with exactly one item event type. The single-entry reasoning in the
     * end-time and multiplier methods depends on this.
     */
    public static boolean isItemDoubleDropSameItemType(CampaignType type, UseItemEventType eventType) {
        switch (type) {
        case NORMAL:
            if (eventType == UseItemEventType.DROP_BONUS_NORMAL_2X) {
                return true;
            }
            break;
        case ELITE:
            if (eventType == UseItemEventType.DROP_BONUS_ELITE_2X) {
                return true;
            }
            break;
        case EXPERT:
            if (eventType == UseItemEventType.DROP_BONUS_EXPERT_2X) {
                return true;
            }
            break;
        }
        return false;
    }
    
    public static boolean isLevelUnlocked(IUser<?> user, CampaignType campaignType, int chapter, int level) {
        return getLevelLockStatus(user, campaignType, chapter, level) == CampaignLevelLockStatusType.UNLOCKED;
    }

    /**
     * A null event type throws NullPointerException from the switch rather than returning false.
     */
    public static boolean isXPBonusSameItemType(UseItemEventType eventType) {
        switch (eventType) {
        case TEAM_XP_BONUS_2X:
            return true;
        }
        return false;
    }
    
    public static boolean isXPBonusTeamActive(IUser<?> user) {
        return CampaignHelper.getXPBonusTeamEndTime(user) > TimeUtil.serverTimeNow(); 
    }

    public static boolean isXPBonusTeamActiveLO(IUser<?> user) {
        // Called first so that a newer special event is copied into the stored times. The window
        // test below then reads those stored times instead of the return value.
        getXPBonusTeamEndTimeLO(user);
        return (user.getTime(TimeType.XP_BONUS_TEAM_END) > TimeUtil.serverTimeNow() && 
                user.getTime(TimeType.XP_BONUS_TEAM_START) < TimeUtil.serverTimeNow());
    }
    
    /**
     * Validates stamina, unlock state and elite daily chances before changing anything, so a
     * thrown error leaves the user as it was. It then applies win-only rewards and the charges
     * common to wins and losses. The return value is the stamina actually charged. On a loss this
     * can be less than the full cost that the stamina check demanded.
     */
    public static int recordOutcome(IUser<?> user, CampaignType type, int chapter, int level, 
            CombatOutcome outcome, int stars, int turnCount, Collection<RewardDrop> drops,
            Collection<UnitType> party, int powerRating, GameModeMultipliers specialEvent) throws ClientErrorCodeException {

        String campaignLevelKey = CampaignStats.getKeyForLevel(type, chapter, level);

        // check stamina drop
        long currentStamina = user.getResource(ResourceType.STAMINA);
        long staminaCost = CampaignStats.getStaminaCost(type, chapter, level);
        // The full level cost is required even if the outcome turns out to be a loss, which
        // charges less.
        if (currentStamina < staminaCost) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_STAMINA);
        }
        
          // check to make sure the campaign level is unlocked
        if (!isLevelUnlocked(user, type, chapter, level)) {
            throw new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_LEVEL_LOCKED);
        }
            
        if (type == CampaignType.ELITE) {
            // check elite campaign for remaining attempts today
            if (user.getDailyChances(campaignLevelKey) == 0) {
                throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_DAILY_CHANCES);
            }
        }
        
        ICampaignLevelStatus status = user.getCampaignLevel(type, chapter, level);

        GameMode campaignGameMode = getCampaignGameMode(type);
        
        // victory
        if (outcome == CombatOutcome.WIN) {
            // update stars
            int previousWins = status.getTotalWins();
            int previousStars = status.getStars();
            // A better result resets the count of wins at the new star level to 1, and an equal
            // result adds one. A worse result leaves both stars and that count unchanged.
            if (stars > previousStars) {
                status.setStars(stars);
                status.setWinsAtCurrentStars(1);
            }
            else if (stars == previousStars) {
                status.setWinsAtCurrentStars(status.getWinsAtCurrentStars() + 1);
            }
            
            // set server time and increment total wins
            status.setTotalWins(status.getTotalWins() + 1);
            status.setLastWinTime(TimeUtil.serverTimeNow());
            
            // handle rewards
            giveLoot(user, type, chapter, level, campaignGameMode, drops, previousWins);
            // The flag is true when the drops contained no loot, so it always reflects the most
            // recent win.
            user.setFlag(UserFlag.NO_LOOT_LAST_BATTLE, !CampaignLootHelper.gotLoot(drops));
            
            // give hero XP
            int numUnits = 0;
            for (UnitType unit : party) {
                ++numUnits;
            }
            // Integer division splits the level's XP evenly, and Math.max guards against an empty
            // party. Example: 100 XP over 3 heroes gives 33 each, and the remainder of 1 is not
            // awarded.
            final int experienceRewardPerUnit = CampaignStats.getExpReward(type, chapter, level) / Math.max(1, numUnits);

            for (UnitType unit : party) {
                HeroHelper.addHeroEXP(unit, experienceRewardPerUnit, user, type + " campaign");
            }
            
            // give user gold
            giveGold(user, type, chapter, level, 1, campaignGameMode, specialEvent);

            // handle daily chance
            if (type == CampaignType.ELITE) {
                // This key equals campaignLevelKey above. Each elite win consumes one daily chance
                // and counts one elite daily use.
                user.decDailyChances(CampaignStats.getKeyForLevel(type, chapter, level));
                user.incDailyUses("campaign_elite");
            }
            
            user.incDailyUses("campaign_any");
        }
        
        // now do common transactions for both cases
        
        // charge user appropriately
        int used = 1;
        if (outcome == CombatOutcome.WIN) {
            used = CampaignStats.getStaminaCost(type, chapter, level);
        } else {
            if (user.hasFlag(UserFlag.WW_1_0) && type != CampaignType.NORMAL) {
                used = 2;
            }
        }
        
        float drop = UserHelper.getItemDropMultiplier(user, type);
        UserHelper.chargeUser(user, ResourceType.STAMINA, used, drop, type + " campaign", Integer.toString(chapter), Integer.toString(level));       
        // The merchant check, pooled XP and team XP below all scale with the stamina actually
        // charged, not with the level's full cost.
        MerchantHelper.checkForFoundMerchant(user, used);
        CampaignLootHelper.addPooledXP(user, used);
        giveTeamXP(user, type, chapter, level, used, campaignGameMode, specialEvent);
        
        // update acheivement stats
        switch (type) {
        case NORMAL:
            user.setCount(UserFlag.CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.CAMPAIGN_BATTLES_DONE) + 1);
            break;
        case ELITE:
            user.setCount(UserFlag.ELITE_CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.ELITE_CAMPAIGN_BATTLES_DONE) + 1);
            break;
        case EXPERT:
            user.setCount(UserFlag.EXPERT_CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.EXPERT_CAMPAIGN_BATTLES_DONE) + 1);
            break;
        }
        
        // track for legendary quests
        LegendaryQuestHelper.onCampaignAttack(user, party, turnCount, powerRating, type, chapter, level, outcome);
        
        return used;
    }

    /**
     * Records numRaids wins at once and pays gold, the given drops and XP items for them. Stamina
     * and raid tickets are not touched here, since useRaidTickets charges them. Stars stay
     * unchanged; only the win counts grow.
     */
    public static List<RewardDrop> recordRaidOutcome(IUser<?> user, CampaignType type, int chapter, int level, int numRaids, 
        Collection<RewardDrop> drops, GameModeMultipliers specialEvent) throws ClientErrorCodeException {
        
        // check copies of level only for elite campaign 
        boolean checkChances = false;
        String dailyKey = null;
        switch (type) {
        case ELITE:
            checkChances = true;
            dailyKey = "campaign_elite";
            break;
        }
        
        if (checkChances) {        
            // make sure the user has enough copies
            String campaignLevelKey = CampaignStats.getKeyForLevel(type, chapter, level);
            int numChances = user.getDailyChances(campaignLevelKey);
            
            if (numChances < numRaids) {
                // A null return, as opposed to a list, means the elite chances did not cover the
                // raids, and nothing was changed. Other campaign types skip this check.
                return null;
            }
            
            // Raids add numRaids to the same daily-use keys that a single win increments by one.
            user.setDailyUses(dailyKey, user.getDailyUses(dailyKey) + numRaids);

            // subtract copies used
            String chanceUsedKey = CampaignStats.getKeyForLevel(type, chapter, level);
            user.setDailyChances(chanceUsedKey, user.getDailyChances(chanceUsedKey) - numRaids);
        }
        

        user.setDailyUses("campaign_any",  user.getDailyUses("campaign_any") + numRaids);
        
        // give rewards
        ICampaignLevelStatus status = user.getCampaignLevel(type, chapter, level);
        int previousWins = status.getTotalWins();
        // Raids never change stars, so every raid counts as a win at the current star level.
        status.setWinsAtCurrentStars(status.getWinsAtCurrentStars() + numRaids);
        status.setTotalWins(status.getTotalWins() + numRaids);
        status.setLastWinTime(TimeUtil.serverTimeNow());

        GameMode campaignGameMode = getCampaignGameMode(type);
        giveGold(user, type, chapter, level, numRaids, campaignGameMode, specialEvent);
        giveLoot(user, type, chapter, level, campaignGameMode, drops,  previousWins);
        
        int boostExp = CampaignLootHelper.calculateRaidTicketExp(user, type, chapter, level);
        // XP item value is the per-raid amount times the raid count. Example: 50 per raid over 10
        // raids requests 500.
        List<RewardDrop> expItems = CampaignLootHelper.addExpItems(user, boostExp * numRaids, type + " campaign",  Integer.toString(chapter), Integer.toString(level));

        // update achievement stats
        switch (type) {
        case NORMAL:
            user.setCount(UserFlag.CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.CAMPAIGN_BATTLES_DONE) + numRaids);
            break;
        case ELITE:
            user.setCount(UserFlag.ELITE_CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.ELITE_CAMPAIGN_BATTLES_DONE) + numRaids);
            break;
        case EXPERT:
            user.setCount(UserFlag.EXPERT_CAMPAIGN_BATTLES_DONE, user.getCount(UserFlag.EXPERT_CAMPAIGN_BATTLES_DONE) + numRaids);
            break;
        }

        return expItems;
    }

    /**
     * The limit is checked and diamonds are charged before the chances are refilled. A failed
     * charge that throws therefore leaves the chances and the reset count untouched.
     */
    public static void resetEliteCampaignLevel(IUser<?> user, int chapter, int level) throws ClientErrorCodeException {
        String resetKey = CampaignStats.getResetKeyForLevel(chapter, level);
        String eliteKey = CampaignStats.getKeyForLevel(CampaignType.ELITE, chapter, level);
        int usedDailyResets = user.getDailyUses(resetKey);

        if (usedDailyResets >= DailyActivityHelper.getMaxDailyUses(user, resetKey)) {
            throw new ClientErrorCodeException(ClientErrorCode.NO_ELITE_CAMPAIGN_RESETS_LEFT);
        }

        int resetCost = CampaignStats.getResetCost(usedDailyResets);
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, resetCost, "reset elite level");

        // Finally, invoke the mutation to reset the daily copies.
        user.setDailyChances(eliteKey, DailyActivityHelper.getMaxDailyChances(user, eliteKey));
        user.incDailyUses(resetKey);
    }

    /**
     * Validates tickets, stamina, VIP level for multiple attempts, elite chances and full stars
     * before taking anything. Only then does it remove tickets and charge stamina. Example: a
     * level costing 6 stamina raided 10 times needs 10 tickets and 60 stamina. Wins, gold and loot
     * are recorded separately by recordRaidOutcome.
     */
    public static int useRaidTickets(IUser<?> user, CampaignType campaignType, int chapter, int level, int numAttempts, SpecialEventsHelperState specialEventsHelper) throws ClientErrorCodeException {
        // do validation
        int totalCost = CampaignStats.getStaminaCost(campaignType, chapter, level) * numAttempts;
        String campaignLevelKey = CampaignStats.getKeyForLevel(campaignType, chapter, level);

        if (user.getItemAmount(ItemType.RAID_TICKET) < numAttempts) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_RAID_TICKETS);
        }

        if (user.getResource(ResourceType.STAMINA) < totalCost) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_STAMINA);
        }

        // A single raid is always allowed. Any count above one needs the VIP level that unlocks
        // RAID_10.
        if (numAttempts > 1 && user.getVIPLevel() < VIPStats.getUnlockLevel(VIPFeature.RAID_10)) {
            throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
        }

        // if this is elite, make sure the user has chances left
        if (campaignType == CampaignType.ELITE && (user.getDailyChances(campaignLevelKey) < numAttempts)) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_DAILY_CHANCES);
        }
        
        ICampaignLevelStatus status = user.getCampaignLevel(campaignType, chapter, level);

        // The level must have full stars to be raided.
        if (status.getStars() < 3 && !user.hasFlag(UserFlag.CAMPAIGN_UNLOCKED)) {
            throw new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_LEVEL_RAID_LOCKED);
        }

        // OK, we're good to go.
        UserHelper.removeItem(user, ItemType.RAID_TICKET, numAttempts, campaignType + " campaign", Integer.toString(chapter), Integer.toString(level));
        float drop = UserHelper.getItemDropMultiplier(user, campaignType, numAttempts);
        UserHelper.chargeUser(user, ResourceType.STAMINA, totalCost, drop, campaignType + " campaign", Integer.toString(chapter), Integer.toString(level));
        MerchantHelper.checkForFoundMerchant(user, totalCost);
        CampaignLootHelper.addPooledXP(user, totalCost);
        GameMode gameMode = getCampaignGameMode(campaignType);
        // Team XP uses the multipliers from the supplied special-event state for this mode.
        // giveTeamXP passes them on without reading them.
        giveTeamXP(user, campaignType, chapter, level, totalCost, gameMode, specialEventsHelper.getModeMultipliers(gameMode));
        return totalCost;
        
    }

    /**
     * Each level is validated and charged on its own. An exception part-way leaves the earlier
     * levels already charged. raidAll.levels must not be null.
     */
    public static void useRaidTickets(IUser<?> user, RaidAllInformation raidAll, SpecialEventsHelperState specialEventState) throws ClientErrorCodeException {
        // Use raid tickets on all the levels.
        for (RaidAllLevelInformation raidLevel : raidAll.levels) {
            useRaidTickets(user, raidLevel.type, raidLevel.chapter, raidLevel.level, raidLevel.numRaids, specialEventState);
        }
    }

    /**
     * Built by getRaidAllInformation. totalStaminaNeeded is the sum of cost times raids over all
     * listed levels.
     */
    public static class RaidAllInformation {
        public int totalStaminaNeeded;
        public int totalRaids;
        public List<RaidAllLevelInformation> levels;
    }

    public static class RaidAllLevelInformation {
        public CampaignType type;
        public int chapter;
        public int level;
        /**
         * Set from the level's daily chances at the time the plan was built.
         */
        public int numRaids;
    }


}
