/*
 * Answers quest questions for a user (whether a quest is unlocked, started, ready to complete or
 * auto-completing), computes progress and sort order, and carries out completion, starting and the
 * daily reset. Each check looks up the quest's unlock or completion requirement names in
 * QuestStats and asks the matching IQuestReq from the shared RequirementStats, so requirement
 * objects hold the per-quest rules and this class combines their answers. Completion runs the
 * requirement hooks first, then grants rewards, updates the completion count and time, and applies
 * the monthly-card and legendary side effects. Legendary and mastery quest lookups per unit type
 * are cached in static maps, and on the client the unlocked-quest lists reuse one static list.
 */
package com.prirevik.rpg.ui;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.QuestStats;
import com.prirevik.rpg.game.data.misc.QuestStats.IQuestReq;
import com.prirevik.rpg.game.data.misc.QuestStats.QuestType;
import com.prirevik.rpg.game.data.misc.QuestStats.RequirementStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.LegendaryQuestCompletedEvent;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.AchievementWindow;
import com.prirevik.rpg.ui.widgets.QuestWindow;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class QuestHelper {

    private static final Log LOG = LogUtil.getLog();

    /**
     * Caches findLegendaryQuests results per unit type, filled lazily by getLegendaryQuests; the
     * cached array is returned to every caller.
     */
    private static final Map<UnitType, Integer[]> LEGENDARY_QUESTS = new EnumMap<>(UnitType.class);
    
    /**
     * Caches findMasteryQuest results per unit type, including 0 for a unit with no mastery quest,
     * so the scan runs once per unit.
     */
    private static final Map<UnitType, Integer> MASTERY_QUESTS = new EnumMap<>(UnitType.class);
    
    /**
     * Fixed quest ids checked by the matching hasUnlocked methods below.
     */
    private static final int ENCHANTING_QUEST_ID = 18;
    private static final int BOSS_BATTLE_QUEST_ID = 90000;
    private static final int CRYPT_QUEST_ID = 19;
    private static final int BOSS_PIT_QUEST_ID = 21;
    private static final int RUNE_SHRINE_QUEST_ID = 23;
    private static final int EXPEDITION_QUEST_ID = 14;

    /**
     * Shared result list for getUnlockedAchievements and getUnlockedDailyQuests on the client;
     * each of those calls clears it, so a returned collection is overwritten by the next call to
     * either.
     */
    private static final java.util.List<Integer> TEMP_QUESTS = new java.util.ArrayList<Integer>();
    
    /**
     * Orders quest ids by QuestStats sort index and breaks ties by quest id, so ids 12 and 7 with
     * equal sort indexes sort as 7 then 12.
     */
    public static final Comparator<Integer> QUEST_COMPARATOR = new Comparator<Integer>() {
        @Override
        public final int compare(Integer index1, Integer index2) {
        	int modifiedIndex1 = QuestStats.getSortIndex(index1);
        	int modifiedIndex2 = QuestStats.getSortIndex(index2);
        	
            if (modifiedIndex1 < modifiedIndex2) {
                return -1;
            } else if (modifiedIndex1 > modifiedIndex2) {
                return 1;
            } else {
                return index1.compareTo(index2);
            }
        }
    };
    
    /**
     * Completes the quest only when isReadyToComplete holds; otherwise it throws
     * QUEST_REQUIREMENTS_NOT_SATISFIED.
     */
    public static void completeQuest(int questId, IUser<?> user) throws ClientErrorCodeException {
        completeQuest(questId, user, false);
    }
    
    /**
     * With force set, the readiness check is skipped and the quest is completed even when its
     * requirements are not met.
     */
    public static void completeQuest(int questId, IUser<?> user, boolean force) throws ClientErrorCodeException {
        if (!isReadyToComplete(questId, user) && !force) {
            throw new ClientErrorCodeException(ClientErrorCode.QUEST_REQUIREMENTS_NOT_SATISFIED);
        }

        // Each completion requirement gets its onQuestCompleted hook before any rewards are
        // granted; names with no registered requirement are skipped here rather than failing.
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String requirementName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(requirementName);
            if (requirement != null) {
                requirement.onQuestCompleted(user, questId);
            }
        }
        
        for (RewardDrop reward : QuestStats.getRewards(questId, user)) {
            // A reward whose itemType is DEFAULT is a resource reward and is granted by resource
            // type, otherwise the item type is granted.
            if (reward.itemType == ItemType.DEFAULT) {
                UserHelper.giveUser(user, reward.resourceType, reward.quantity, false, "quest reward");
            } else {
                UserHelper.giveUser(user, reward.itemType, reward.quantity, false, "quest reward");
            }
        }

        // The completion count goes up by one each time, so repeatable quests keep a running
        // total.
        user.setQuestCompletedCount(questId, user.getQuestCompletionCount(questId) + 1);
        // Users carrying the BETA_0_2 flag get the plain server time as completion time; all
        // others get the time from TimeUtil.getUserServerTime.
        if (!user.hasFlag(UserFlag.BETA_0_2)) {
            user.setQuestLastCompletedTime(questId, TimeUtil.getUserServerTime(user));
        } else {
            user.setQuestLastCompletedTime(questId, TimeUtil.serverTimeNow());
        }

        // Each completion of the monthly card quest uses up one remaining card day;
        // the card expires once none are left.
        if (QuestStats.getType(questId) == QuestType.MONTHLY_CARD) {
            int monthlyCardDaysLeft = user.getCount(UserFlag.MONTHLY_DIAMOND_DAYS);
            if (monthlyCardDaysLeft <= 0) {
                throw new ClientErrorCodeException(ClientErrorCode.QUEST_REQUIREMENTS_NOT_SATISFIED);
            }
            user.setCount(UserFlag.MONTHLY_DIAMOND_DAYS, monthlyCardDaysLeft - 1);
            if(user.getCount(UserFlag.MONTHLY_DIAMOND_DAYS) == 0){
                user.setTime(TimeType.MONTHLY_CARD_EXPIRE_TIME, TimeUtil.serverTimeNow());
            }
        }
        
        // Every legendary chapter dispatches the event, but only chapter 2 makes the hero
        // legendary and sets didLevelUp, so chapters 0 and 1 dispatch it with false.
        if (QuestStats.getType(questId) == QuestStats.QuestType.LEGENDARY) {
            UnitType heroType = QuestStats.getUnitType(questId);
            boolean didLevelUp = false;
            
            // Completing the last chapter makes the hero legendary
            if (QuestStats.getCampaignChapter(questId) == 2) {
                HeroHelper.makeLegendary(user, heroType);
                didLevelUp = true;
            }
            
            EventHelper.dispatchEvent(new LegendaryQuestCompletedEvent(user, questId, heroType, didLevelUp));
        }
        
        // Only on the client is the app told to refresh achievements for this quest id.
        if (PackUtil.isOnClient())
            RPG.app.achievementUpdate(questId);
    }
    
    /**
     * Throws QUEST_LOCKED unless the quest is unlocked, then lets each registered completion
     * requirement start its own tracking for this quest; unknown requirement names are skipped.
     */
    public static void ensureQuestStarted(IUser<?> user, int questId) throws ClientErrorCodeException {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        if (!isUnlocked(questId, user)) {
            throw new ClientErrorCodeException(ClientErrorCode.QUEST_LOCKED);
        }
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String requirementName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(requirementName);
            if (requirement != null) {
                requirement.ensureQuestStarted(user, questId);
            }
        }
    }
    
    /**
     * Returns an array indexed by campaign chapter holding the legendary quest id for that chapter
     * of the given unit; a chapter with no matching quest stays null.
     */
    private static Integer[] findLegendaryQuests(UnitType unit) {
        final Integer[] result = new Integer[3];
        
        for (int questID : QuestStats.getLegendaryQuestIDs()) {
            UnitType questUnit = QuestStats.getUnitType(questID);
            if (questUnit == unit) {
                int chapterID = QuestStats.getCampaignChapter(questID);
                // Chapters outside 0 to 2 are ignored so they cannot index past the three-slot
                // array; a later quest with the same chapter replaces an earlier one.
                if (chapterID >= 0 && chapterID < 3) {
                    result[chapterID] = questID;
                }
            }            
        }
        
        return result;
    }
    
    /**
     * Returns the first mastery quest id whose unit type matches, or 0 when none matches.
     */
    private static int findMasteryQuest(UnitType unit) {
        int result = 0;
        
        for (int questID : QuestStats.getMasteryQuestIDs()) {
            UnitType questUnit = QuestStats.getUnitType(questID);
            if (questUnit == unit) {
                result = questID;
                break;
            }            
        }
        
        return result;
    }
    
    /**
     * Returns the value of the first completion requirement that reports isTime, or 0 when the
     * quest has none.
     */
    public static long getFirstCompletionTimeRequirement(int questID, IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        
        String[] completeRequirements = QuestStats.getCompleteRequirements(questID);
        for (String reqName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement != null) {
                if(requirement.isTime()){
                    return requirement.getValue(user, questID);
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Collects one time value per daily quest of type FREE_STAMINA, in the order QuestStats lists
     * the daily ids; a quest with no time requirement contributes 0.
     */
    public static List<Long> getFreeStaminaOffsets(IUser<?> user){
        List<Long> offsets = new LinkedList<Long>();
        
        for(int questId : QuestStats.getDailyQuestIDs()){
            if(QuestStats.getType(questId) == QuestType.FREE_STAMINA){
                offsets.add(getFirstCompletionTimeRequirement(questId, user));
            }
        }
        
        return offsets;
    }
    
    /**
     * Unlike getFirstCompletionTimeRequirement this reads unlock requirements and keeps the last
     * time requirement found, so with two time requirements the second one's value wins; 0 when
     * there is none.
     */
    public static long getLastUnlockTimeRequirement(int questID, IUser<?> user){
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        
        long lastTime = 0L;
        String[] completeRequirements = QuestStats.getUnlockRequirements(questID);
        for (String reqName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement != null) {
                if(requirement.isTime()){
                    lastTime = requirement.getValue(user, questID);
                }
            }
        }
        
        return lastTime;
    }
    
    /**
     * Looks up the cache first and computes and stores the array on a miss; callers share the
     * cached array.
     */
    public static Integer[] getLegendaryQuests(UnitType unit) {
        Integer[] quests = LEGENDARY_QUESTS.get(unit);
        if (quests == null) {
            quests = findLegendaryQuests(unit);
            LEGENDARY_QUESTS.put(unit, quests);
        }
        return quests;
    }
    
    /**
     * Same lazy caching as getLegendaryQuests; a result of 0 means the unit has no mastery quest.
     */
    public static int getMasteryQuest(UnitType unit) {
        Integer quest = MASTERY_QUESTS.get(unit);
        if (quest == null) {
            quest = findMasteryQuest(unit);
            MASTERY_QUESTS.put(unit, quest);
        }
        return quest;
    }
    
    /**
     * Returns numerator over denominator, 0 when there is no measurable progress; it is not
     * clamped, so 6 of 4 gives 1.5 while 3 of 4 gives 0.75.
     */
    public static float getProgress(int questId, IUser<?> user) {
        int denominator = getProgressDenominator(questId, user);
        if (denominator > 0) {
            return (float)getProgressNumerator(questId, user) / (float)denominator;
        } else {
            return 0;
        }
    }
    
    /**
     * Sums the progress denominators of all completion requirements, so two requirements of 5 and
     * 3 give 8.
     */
    public static int getProgressDenominator(int questId, IUser<?> user) {
        int denominator = 0;
        
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {
            // Requirement names starting with an underscore are left out of the progress totals
            // but still count in isReadyToComplete.
            if (!reqName.startsWith("_")) {
                IQuestReq requirement = requirementStats.getRequirement(reqName);
                if (requirement == null) {
                    LOG.warn("Quest requirement not found: " + reqName);
                } else {
                    denominator += requirement.getProgressDenominator(user, questId);
                }
            }
        }
        
        return denominator;
    }
    
    /**
     * Sums numerators over the same requirements as getProgressDenominator, so the two totals stay
     * comparable.
     */
    public static int getProgressNumerator(int questId, IUser<?> user) {
        int numerator = 0;
        
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {
            if (!reqName.startsWith("_")) {
                IQuestReq requirement = requirementStats.getRequirement(reqName);
                if (requirement == null) {
                    LOG.warn("Quest requirement not found: " + reqName);
                } else {
                    numerator += requirement.getProgressNumerator(user, questId);
                }
            }
        }
        
        return numerator;
    }
    
    /**
     * Returns the formatted fraction, or an empty string when the quest has no measurable
     * progress.
     */
    public static String getProgressString(int questId, IUser<?> user) {
        int denominator = getProgressDenominator(questId, user);
        if (denominator > 0) {
            int numerator = getProgressNumerator(questId, user);
            // The shown numerator is capped at the denominator and set to it once the quest is
            // ready, so 7 of 5 shows as 5 of 5.
            if (numerator >  denominator || QuestHelper.isReadyToComplete(questId, user)) {
                numerator = denominator;
            }
            return Strings.QUEST_PROGRESS_FRACTION.format(numerator, denominator);
        } else {
            return "";
        }
    }
    
    /**
     * Returns the unlocked achievement ids in QuestStats order; on the client the result is the
     * shared TEMP_QUESTS list.
     */
    public static Collection<Integer> getUnlockedAchievements(IUser<?> user) {
        Collection<Integer> foundQuests;
        // The client reuses one static list, while other callers get a fresh list each call.
        if (PackUtil.isOnClient()) {
            TEMP_QUESTS.clear();
            foundQuests = TEMP_QUESTS;
        } else {
            foundQuests = new LinkedList<>();
        }
        
        for (int achievementID : QuestStats.getAchievementQuestIDs()) {
            if (isUnlocked(achievementID, user)) {
                foundQuests.add(achievementID);
            }
        }
        
        return foundQuests;
    }
    
    /**
     * Same as getUnlockedAchievements but over daily quest ids, and it also shares TEMP_QUESTS on
     * the client.
     */
    public static Collection<Integer> getUnlockedDailyQuests(IUser<?> user) {
        Collection<Integer> foundQuests;
        if (PackUtil.isOnClient()) {
            TEMP_QUESTS.clear();
            foundQuests = TEMP_QUESTS;
        } else {
            foundQuests = new LinkedList<>();
        }
        
        for (int dailyID : QuestStats.getDailyQuestIDs()) {
            if (isUnlocked(dailyID, user)) {
                foundQuests.add(dailyID);
            }
        }
        
        return foundQuests;
    }
    
    /**
     * Builds the per-quest key, for example quest 5 gives QUEST_5_VIEWED.
     */
    public static String getViewedKey(int questId) {
        return "QUEST_" + questId + "_VIEWED";
    }
    
    /**
     * True if any unlocked daily quest has not yet been viewed by the user.
     */
    public static boolean hasNewDailyQuests(IUser<?> user) {
        for (int questId : getUnlockedDailyQuests(user)) {
            if (!user.hasViewedDailyQuest(questId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A quest has progress to show only when its requirements give a positive denominator.
     */
    public static boolean hasProgress(int questId, IUser<?> user) {
        return getProgressDenominator(questId, user) > 0;
    }
    
    /**
     * True if at least one unlocked achievement can be claimed now.
     */
    public static boolean hasUnclaimedAchievements(IUser<?> user) {
        for (int questId : getUnlockedAchievements(user)) {
            if (isReadyToComplete(questId, user)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True if at least one unlocked daily quest can be claimed now.
     */
    public static boolean hasUnclaimedDailyQuests(IUser<?> user) {
        for (int questId : getUnlockedDailyQuests(user)) {
            if (isReadyToComplete(questId, user)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Each of these checks is true only while its quest is unlocked and not yet ready to complete.
     */
    public static boolean hasUnlockedBossBattleQuest(IUser<?> user) {
        return isUnlocked(BOSS_BATTLE_QUEST_ID, user) && !isReadyToComplete(BOSS_BATTLE_QUEST_ID, user);
    }
    
    public static boolean hasUnlockedBossPitQuest(IUser<?> user) {
        return isUnlocked(BOSS_PIT_QUEST_ID, user) && !isReadyToComplete(BOSS_PIT_QUEST_ID, user);
    }
    
    public static boolean hasUnlockedCryptQuest(IUser<?> user) {
        return isUnlocked(CRYPT_QUEST_ID, user) && !isReadyToComplete(CRYPT_QUEST_ID, user);
    }
    
    public static boolean hasUnlockedEnchantQuest(IUser<?> user) {
        return isUnlocked(ENCHANTING_QUEST_ID, user) && !isReadyToComplete(ENCHANTING_QUEST_ID, user);
    }
    
    public static boolean hasUnlockedExpeditionQuest(IUser<?> user) {
        return isUnlocked(EXPEDITION_QUEST_ID, user) && !isReadyToComplete(EXPEDITION_QUEST_ID, user);
    }
    
    public static boolean hasUnlockedRuneShrineQuest(IUser<?> user) {
        return isUnlocked(RUNE_SHRINE_QUEST_ID, user) && !isReadyToComplete(RUNE_SHRINE_QUEST_ID, user);
    }
    
    /**
     * True only when every completion requirement is registered and auto-completes; a missing
     * requirement logs a warning and gives false, and an empty requirement list gives true.
     */
    public static boolean isAutoComplete(int questId, IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement == null) {
                LOG.warn("Quest requirement not found: " + reqName);
                return false;
            } else if (!requirement.isAutoComplete(user, questId)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Same all-requirements rule as isAutoComplete, asking isAutoStart instead.
     */
    public static boolean isAutoStart(int questId, IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement == null) {
                LOG.warn("Quest requirement not found: " + reqName);
                return false;
            } else if (!requirement.isAutoStart(user, questId)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Requires the quest to be unlocked and every completion requirement to be registered and
     * satisfied; an unlocked quest with no completion requirements is ready at once.
     */
    public static boolean isReadyToComplete(int questId, IUser<?> user) {
        boolean unlocked = isUnlocked(questId, user);
        if (unlocked) {
            RequirementStats requirementStats = QuestStats.getRequirementStats();
            String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
            for (String reqName : completeRequirements) {
                IQuestReq requirement = requirementStats.getRequirement(reqName);
                if (requirement == null) {
                    LOG.warn("Quest requirement not found: " + reqName);
                    return false;
                } else if (!requirement.isSatisfied(user, questId)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Does not check unlocking; it only asks each completion requirement whether it has started,
     * with a missing requirement giving false.
     */
    public static boolean isStarted(int questId, IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement == null) {
                LOG.warn("Quest requirement not found: " + reqName);
                return false;
            } else if (!requirement.isStarted(user, questId)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Every unlock requirement must be registered and satisfied, so a quest with none is unlocked
     * unless the mastery rule below applies.
     */
    public static boolean isUnlocked(int questId, IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        String[] unlockRequirements = QuestStats.getUnlockRequirements(questId);
        for (String reqName : unlockRequirements) {
            IQuestReq requirement = requirementStats.getRequirement(reqName);
            if (requirement == null) {
                LOG.warn("Quest requirement not found: " + reqName);
                return false;
            } else if (!requirement.isSatisfied(user, questId)) {
                return false;
            }
        }
        
        // A mastery quest stays locked while its unit has no mastery skin or that skin is not
        // released.
        if (QuestStats.getType(questId) == QuestType.MASTERY) {
            UnitType unitType = QuestStats.getUnitType(questId);
            ItemType masterySkin = ItemStats.getMasterySkinForUnit(unitType);
            if (masterySkin == ItemType.DEFAULT || !ItemStats.isItemReleased(masterySkin, false)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Only unlocked quests are reset, and each registered completion requirement resets its own
     * daily state for that quest.
     */
    public static void onDailyReset(IUser<?> user) {
        RequirementStats requirementStats = QuestStats.getRequirementStats();
        for (int questId : QuestStats.getAllQuestIDs()) {
            if (isUnlocked(questId, user)) {
                String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
                for (String reqName : completeRequirements) {                
                    IQuestReq requirement = requirementStats.getRequirement(reqName);
                    if (requirement != null) {
                        requirement.onDailyReset(user, questId);
                    }
                }
            }
        }
    }
    
    /**
     * First auto-completes every passive quest that is ready and allows it, then walks the passive
     * quests again for tutorials and auto-start, so the second pass sees the state left by those
     * completions.
     */
    public static void onQuestProgress(IUser<?> user, String reqName) throws ClientErrorCodeException {
        for (int questId : QuestStats.getPassiveQuestIDs()) {
            if (isReadyToComplete(questId, user) && isAutoComplete(questId, user)) {
                completeQuest(questId, user);
            }
        }
        // For each unlocked passive quest: legendary ones queue their tutorial acts, and quests
        // that allow auto-start are started.
        for (int questId : QuestStats.getPassiveQuestIDs()) {
            if (isUnlocked(questId, user)) {
                
                // Legendary quest tutorial
                if (QuestStats.getType(questId) == QuestType.LEGENDARY) {
                    // The general legendary info act is queued before the hero-specific act, and
                    // neither is queued when the hero has no tutorial act.
                    TutorialActType act = TutorialHelper.getLegendaryQuestTutorialTypeForHero(QuestStats.getUnitType(questId));
                    if (act != null) {
                        TutorialHelper.addTutorialAct(user, TutorialActType.LEGENDARY_QUEST_INFO);
                        TutorialHelper.addTutorialAct(user, act);
                    }
                }
                
                if (isAutoStart(questId, user)) {
                    ensureQuestStarted(user, questId);
                }
            }
        }
    }
    
    /**
     * True as soon as one completion requirement says progress is needed today; false when none
     * does or the list is empty.
     */
    public static boolean requiresProgressToday(int questId, IUser<?> user) {
        boolean reqProgress = false;
        String[] completeRequirements = QuestStats.getCompleteRequirements(questId);
        for (String reqName : completeRequirements) {	
        	reqProgress = QuestStats.getRequirementStats().getRequirement(reqName).requiresProgressToday(user, questId);
            if(reqProgress){
            	break;
            }
        }
        return reqProgress;
    }
    
    /**
     * Each call builds and shows a new window.
     */
    public static void showAchievementsWindow() {
        new AchievementWindow().show();
    }
    
    public static void showDailyQuestsWindow() {
        new QuestWindow().show();
    }

	/**
	 * Sorts the given list in place and returns that same list, with ready quests moved to the
	 * front.
	 */
	public static List<Integer> sortQuests(List<Integer> quests, IUser<?> user) {
        Collections.sort(quests, QuestHelper.QUEST_COMPARATOR);

        // Removing at i and inserting at 0 leaves later indexes unchanged, so sorted a, b, c with
        // b and c ready becomes c, b, a: ready quests end up in reverse comparator order.
        for (int i = 0; i < quests.size(); i++) {
        	if (QuestHelper.isReadyToComplete(quests.get(i), user)) {
        		quests.add(0, quests.remove(i));
        	}
        }
        
		return quests;
	}
}
