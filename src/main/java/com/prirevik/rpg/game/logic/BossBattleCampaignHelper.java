/*
 * Provides the static game logic for a boss battle event campaign. Progress is stored in
 * IBossBattleData as a cleared chapter index and a cleared level index. The lock, completion and
 * cleared-stage checks compare requested indices against those two values. recordOutcome checks
 * the lock first; on a win it stores the level, builds the loot and grants loot, gold and team XP.
 * reset and advance check that the feature is unlocked, then spend diamonds, an item or a
 * per-event daily use, throwing ClientErrorCodeException when nothing remains to spend.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.bossbattle.BossBattleStats;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IBossBattleData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Logic for boss battle.
 */
public class BossBattleCampaignHelper {
    public static final int NUM_STAGES = 1;
    /**
     * Boss stages allow 180000 ms and normal stages 90000 ms; getStageMaxDuration picks between
     * them, and getElapsedTime and a lost final stage both use that result.
     */
    private static final long BOSS_BATTLE_BOSS_STAGE_MAX_DURATION = TimeUnit.SECONDS.toMillis(180);
    private static final long BOSS_BATTLE_NORMAL_STAGE_MAX_DURATION = TimeUnit.SECONDS.toMillis(90);

    public static final ItemType ITEM_BOSS_BATTLE_STAGE_RESET = ItemType.BOSS_BATTLE_STAGE_RESET;
    
    /**
     * PAID charges diamonds, ITEM consumes one stage-reset item, and FREE consumes one of the
     * event's free daily resets.
     */
    public enum BossBattleResetType {
        PAID,
        ITEM,
        FREE
    }

    public enum BossBattleAdvanceType {
        FREE
    }

    /**
     * Chapter indices are zero-based but shown one-based, so index 2 is formatted as chapter 3.
     */
    public static CharSequence getChapterTitle(int chapterIndex, String rawTitle) {
        return Strings.BOSS_BATTLE_CAMPAIGN_CHAPTER_FORMAT.format(chapterIndex + 1, rawTitle);
    }
    
    /**
     * The maximum duration that the given boss battle stage is allowed to last.
     */
    public static long getStageMaxDuration(BossBattleInfo info, int chapterIndex, int levelIndex) {
        // The final stage of the last chapter always gets the boss duration, even if it is not
        // flagged as a boss level.
        if (info.isLastChapterAndLastLevel(chapterIndex, levelIndex) || info.isBossLevel(chapterIndex, levelIndex)) {
            return BOSS_BATTLE_BOSS_STAGE_MAX_DURATION;
        }
        return BOSS_BATTLE_NORMAL_STAGE_MAX_DURATION;
    }

    /**
     * The latest unlocked level is the one after the cleared position. For example, cleared
     * chapter 0 and level 2 give chapter 1, level 3, lowered to that chapter's last index if it
     * has fewer levels.
     */
    public static CampaignLevel getLatestUnlockedLevel(IBossBattleData<?> perUser, BossBattleInfo info) {
        int chapterIndex = perUser.getClearedChapter() + 1;
        int levelIndex = perUser.getClearedLevel() + 1;

        int levels = info.campaignInfo.getChapter(chapterIndex).getNumLevels();
        
        levelIndex = levelIndex >= levels ? levels - 1 : levelIndex;
        
        int chapters = info.campaignInfo.getNumChapters();
        // Once every chapter is cleared, the chapter is pinned to the last one and levelIndex
        // takes that chapter's level count.
        if (chapterIndex >= chapters) {
            chapterIndex = chapters - 1;
            levelIndex = info.campaignInfo.getNumLevels(chapterIndex);
        }
        
        return new CampaignLevel(GameMode.BOSS_BATTLE, chapterIndex, levelIndex);
    }

    /**
     * A chapter counts as complete if it is at or before the cleared chapter. It also counts if it
     * is the next chapter and its last level is cleared: with 5 levels, a cleared level of 4 makes
     * 4 + 1 == 5.
     */
    public static boolean isChapterComplete(IBossBattleData<?> perUser, BossBattleInfo info, int chapterIndex) {
        int levels = info.campaignInfo.getChapter(chapterIndex).getNumLevels();
        if (chapterIndex > perUser.getClearedChapter() && (chapterIndex != perUser.getClearedChapter() + 1 || levels != perUser.getClearedLevel() + 1)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * A stage is cleared if its whole chapter is complete, or if it sits in the in-progress
     * chapter at or below the cleared level index.
     */
    public static boolean isClearedStage(IBossBattleData<?> perUser, BossBattleInfo info, int chapterIndex, int levelIndex) {
        if (isChapterComplete(perUser, info, chapterIndex)) {
            return true;
        } else if (chapterIndex == perUser.getClearedChapter() + 1 && levelIndex <= perUser.getClearedLevel()) {
            return true;
        }
        
        return false;
    }

    /**
     * eventId and chapter are not read; the method either returns true or throws.
     */
    public static boolean selectChapter(long eventId, int chapter, IUser<?> user) throws ClientErrorCodeException {
        // Only checks whether the feature is available
        if (!isAvailable(user)) {
            throw new ClientErrorCodeException(ClientErrorCode.BOSS_BATTLE_NOT_AVAILABLE);
        }
        
        return true;
    }

    public static CampaignLevelLockStatusType getLevelLockStatus(IBossBattleData<?> bossBattleData, int chapterIndex, int levelIndex) {
        // The first stage of the first chapter is unlocked regardless of stored progress.
        if (chapterIndex == 0 && levelIndex == 0) {
            return CampaignLevelLockStatusType.UNLOCKED;
        }
        
        int clearedChapter = bossBattleData.getClearedChapter();
        int clearedLevel = bossBattleData.getClearedLevel();
        
        // Example: with cleared chapter 0 and cleared level 1, chapter 0 is open, chapter 1 levels
        // 0 to 2 are open, level 3 is locked, and chapter 2 is locked.
        if (chapterIndex <= clearedChapter) {
            return CampaignLevelLockStatusType.UNLOCKED;
        } else if (chapterIndex == clearedChapter + 1 && (levelIndex == 0 || levelIndex <= clearedLevel + 1)) {
            return CampaignLevelLockStatusType.UNLOCKED;
        }
        
        return CampaignLevelLockStatusType.PREVIOUS_LEVEL_NOT_COMPLETE;
    }

    public static boolean isLevelUnlocked(IBossBattleData<?> perUser, int chapterIndex, int levelIndex) {
        if (getLevelLockStatus(perUser, chapterIndex, levelIndex) == CampaignLevelLockStatusType.UNLOCKED) {
            return true;
        }
        return false;
    }

    public static void recordOutcome(IUser<?> user,
                                     BossBattleInfo info,
                                     IBossBattleData<?> perUser,
                                     int chapter,
                                     int level,
                                     CombatOutcome combatOutcome,
                                     long timeMs,
                                     HeroLineup lineup) throws ClientErrorCodeException {
        // The lock check runs before any state change, so a locked request leaves the user data
        // untouched.
        if (!isLevelUnlocked(perUser, chapter, level)) {
            throw new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_LEVEL_LOCKED);
        }
        
        if (combatOutcome == CombatOutcome.WIN) {
            // Only the level index is stored here; nothing in this method changes the cleared
            // chapter.
            perUser.setClearedLevel(level);

            Collection<RewardDrop> loot = getLoot(info, chapter, level);
            if (info.isLastChapterAndLastLevel(chapter, level)) {
                // Total time is the stored elapsed total plus this fight, rounded to whole seconds
                // through a float. For example, 125400 + 60300 ms = 185.7 s, which rounds to 186.
                long totalElapsedTimeSec = Math.round((float)(perUser.getTotalElapsedTime() + timeMs) / 1000F);
                // Ranks already handed out are passed along, so info can leave them out of the
                // bonus drops.
                Collection<RewardDrop> timeBonuses = getTimeBonuses(info, (int)totalElapsedTimeSec, perUser.getDistributedTimeBonusRanks());
                if (!timeBonuses.isEmpty()) {
                    RewardHelper.mergeRewards(loot, timeBonuses);
                
                    // Ranks are saved only when some bonus was granted, so the next call gets an
                    // updated exclusion list.
                    perUser.setDistributedTimeBonusRanks(info.getDistributionTimeBonusRanks((int)totalElapsedTimeSec));
                }
            }
            giveLoot(user, info.eventID, chapter, level, loot);
            giveGold(user, info.eventID, chapter, level, info.campaignInfo.getChapter(chapter).getGold(level));
            giveTeamXP(user, info.eventID, chapter, level, info.campaignInfo.getChapter(chapter).getTeamXP(level));

            user.incDailyUses("boss_battle_win");
            user.incCount(UserFlag.BOSS_BATTLE_COUNT);
            perUser.addUsedUnits(lineup.heroes);
            // A win replaces the per-stage elapsed times with a new empty list.
            perUser.setElapsedTimes(new ArrayList<Long>());
        } else if (combatOutcome == CombatOutcome.LOSS) {
            // A lost final stage adds the full boss duration (180000 ms) to elapsed time, so each
            // failed attempt counts against the time bonus. Outcomes other than WIN and LOSS
            // change nothing.
            if (info.isLastChapterAndLastLevel(chapter, level)) {
                perUser.addElapsedTime(getStageMaxDuration(info, chapter, level));
            }
            perUser.addUsedUnits(lineup.heroes);
        }
    }

    /**
     * Despite its name, this returns the time left: the stage maximum minus elapsed, never below
     * zero. A normal stage with 30000 ms elapsed gives 60000; with 100000 ms elapsed it gives 0.
     */
    public static long getElapsedTime(BossBattleInfo info, int chapterIndex, int levelIndex, long elapsedTime) {
        return Math.max(0, getStageMaxDuration(info, chapterIndex, levelIndex) - elapsedTime);
    }

    // Boss battle has no auto attack
    public static boolean autoAttackAvailable(IUser<?> user, long bossBattleInfoId, int chapterIndex, int levelIndex) {
        return false;
    }

    /**
     * The event id is part of the key, so each event keeps its own daily counter.
     */
    public static String getFreeAdvanceDailyUseType(long eventId) {
        return "BossBattleAdvance_" + eventId;
    }

    public static int getFreeAdvances(long eventId, IUser<?> user) {
        return DailyActivityHelper.getRemainingDailyUses(user, getFreeAdvanceDailyUseType(eventId));
    }

    public static String getFreeResetDailyUseType(long eventId) {
        return "BossBattleReset_" + eventId;
    }

    public static int getFreeResets(long eventId, IUser<?> user) {
        return DailyActivityHelper.getRemainingDailyUses(user, getFreeResetDailyUseType(eventId));
    }

    /**
     * selectChapter, reset and advance all use this as their only gate.
     */
    public static boolean isAvailable(IUser<?> user) {
        if (Unlockables.isUnlocked(Unlockable.BOSS_BATTLE, user)) {
            return true;
        }

        return false;
    }
    
    /**
     * Builds a new mutable list from RewardHelper.copy of each finish reward for the level;
     * recordOutcome merges time bonuses into this list.
     */
    public static Collection<RewardDrop> getLoot(BossBattleInfo info, int chapter, int level) {
        Collection<RewardDrop> drops = new ArrayList<RewardDrop>();
        for (RewardDrop drop : info.campaignInfo.getChapter(chapter).getFinishRewards(level)) {
            drops.add(RewardHelper.copy(drop));
        }
        return drops;
    }

    public static Collection<RewardDrop> getTimeBonuses(BossBattleInfo info, int elapsedTimeSec, List<String> distributedBonusRanks) {
        Collection<RewardDrop> drops = new ArrayList<>();
        for (RewardDrop drop : info.getDistributionTimeBonuses(elapsedTimeSec, distributedBonusRanks)) {
            drops.add(RewardHelper.copy(drop));
        }
        return drops;
    }
    
    /**
     * Wraps the configured gold amount in a GOLD drop and tags it with the event, chapter and
     * level for the reward call.
     */
    private static void giveGold(IUser<?> user, final long eventId, final int chapter, final int level, final int goldGained) throws ClientErrorCodeException {
        RewardDrop goldReward = new RewardDrop();
        goldReward.resourceType = ResourceType.GOLD;
        goldReward.quantity = goldGained;
        RewardHelper.giveReward(user, goldReward, GameMode.BOSS_BATTLE, true, false,
                new String[] {"boss battle "+eventId, Integer.toString(chapter), Integer.toString(level)});
    }
    
    /**
     * Does the same as giveGold, but with a TEAM_XP drop.
     */
    private static void giveTeamXP(IUser<?> user, final long eventId, final int chapter, final int level, final int xpGained) throws ClientErrorCodeException {
        RewardDrop xpReward = new RewardDrop();
        xpReward.resourceType = ResourceType.TEAM_XP;
        xpReward.quantity = xpGained;
        RewardHelper.giveReward(user, xpReward, GameMode.BOSS_BATTLE, true, false,
                new String[] {"boss battle " +eventId, Integer.toString(chapter), Integer.toString(level)});
    }
    
    private static void giveLoot(IUser<?> user, final long eventId, final int chapter, final int level, final Collection<RewardDrop> loot) throws ClientErrorCodeException {
        RewardHelper.giveRewards(user, loot, GameMode.BOSS_BATTLE, true, false,
                new String[] {"boss battle " +eventId, Integer.toString(chapter), Integer.toString(level)});
    }

    public static boolean reset(long eventId, BossBattleResetType resetType, IUser<?> user) throws ClientErrorCodeException {
        if (!isAvailable(user)) {
            throw new ClientErrorCodeException(ClientErrorCode.BOSS_BATTLE_NOT_AVAILABLE);
        }

        switch (resetType) {
            case PAID:
                // Paid resets use the free-reset daily key, so paid and free resets share one
                // counter.
                String paidDailyUseType = getFreeResetDailyUseType(eventId);
                int resetsToday = user.getDailyUses(paidDailyUseType);

                // The price depends on how many resets were made today. After two, the cost is
                // getStageResetCost(2) and the charge is tagged as reset 3.
                int cost = BossBattleStats.getStageResetCost(resetsToday);
                UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, new String[]{eventId+" boss battle stage reset", Integer.toString(resetsToday + 1)});

                // The counter goes up only after chargeUser returns, so a charge that throws does
                // not count as a reset.
                user.incDailyUses(paidDailyUseType);
                break;
            case ITEM:
                int stageResetItemAmount = user.getItemAmount(ITEM_BOSS_BATTLE_STAGE_RESET);
                
                // At least one item must be held, and exactly one is removed.
                if (stageResetItemAmount > 0) {
                    UserHelper.removeItem(user, ITEM_BOSS_BATTLE_STAGE_RESET, 1, "use item", Long.toString(eventId));
                } else {
                    throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
                }
                break;
                
            case FREE:
                int freeResets = getFreeResets(eventId, user);
                // The counter is raised only while a free reset remains; with zero left the method
                // throws and nothing is recorded.
                if (freeResets > 0) {
                    user.incDailyUses(getFreeResetDailyUseType(eventId));
                } else {
                    throw new ClientErrorCodeException(ClientErrorCode.NO_MORE_FREE_BOSS_BATTLE_RESETS);
                }

                break;
                
            // This is reached only by a constant not listed above; a null resetType throws
            // NullPointerException at the switch instead.
            default:
                throw new ClientErrorCodeException(ClientErrorCode.CLIENT_OUT_OF_SYNC);
        }
        
        return true;
    }

    /**
     * FREE is the only advance type; it consumes one of the event's free daily advances.
     */
    public static boolean advance(long eventId, BossBattleAdvanceType advanceBossUpType, IUser<?> user) throws ClientErrorCodeException {
        if (!isAvailable(user)) {
            throw new ClientErrorCodeException(ClientErrorCode.BOSS_BATTLE_NOT_AVAILABLE);
        }

        switch (advanceBossUpType) {
            case FREE:
                int freeAdvances = getFreeAdvances(eventId, user);
                if (freeAdvances > 0) {
                    user.incDailyUses(getFreeAdvanceDailyUseType(eventId));
                } else {
                    throw new ClientErrorCodeException(ClientErrorCode.NO_MORE_FREE_BOSS_BATTLE_ADVANCES);
                }
                
                break;
                
            default:
                throw new ClientErrorCodeException(ClientErrorCode.CLIENT_OUT_OF_SYNC);
        }

        return true;
    }

    /**
     * getLevelLockStatus returns one of these values, and isLevelUnlocked treats only UNLOCKED as
     * playable.
     */
    public static enum CampaignLevelLockStatusType {
        PREVIOUS_LEVEL_NOT_COMPLETE,
        UNLOCKED
    }
}
