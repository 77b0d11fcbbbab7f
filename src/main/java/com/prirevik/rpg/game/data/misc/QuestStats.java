/*
 * Loads quest definitions from queststats.tab and requirement rows from questreqstats.tab, then
 * answers per-quest lookups such as titles, icons, rewards, requirement lists and sacrifice
 * amounts through static methods on one shared instance. Parsing happens once, during class
 * initialisation: saveStat receives each row key, column and cell text and fills QuestData records
 * keyed by quest ID, filing each ID into type lists as its QUEST_TYPE cell is read. The
 * requirement IDs stored on a quest are resolved lazily by RequirementStats.getRequirement, which
 * builds and caches IQuestReq objects. Most of those compare a user-derived property against a
 * value with an Operation. Many requirement classes fall back to the owning quest's EXTRA or VALUE
 * column when their own row says QUEST_EXTRA or QUEST_VALUE, so one requirement row can serve many
 * quests.
 */
package com.prirevik.rpg.game.data.misc;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.MoonPhaseUtil;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.LegendaryQuestType;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ICampaignLevelStatus;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.campaign.CampaignMapData;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.b.a.g;

public class QuestStats extends GeneralStats<String, QuestStats.Col> {
    private static final Log LOG = LogUtil.getLog();
    /**
     * Prefix of the per-quest sacrifice counter keys built by getSacrificeKey; the consecutive
     * sacrifice requirement adds a further _DAYS suffix for its day counter.
     */
    private static final String SACRIFICE_QUEST_PREFIX = "SACRIFICE_";
    /**
     * Reward lists by quest ID, filled by getRewards only for quests whose quantities read no user
     * values. saveStat drops a quest's entry whenever one of its reward columns is read, so a
     * cached list never outlives the data it was built from.
     */
    private Map<Integer, List<RewardDrop>> cachedRewards;
    /**
     * The ID collections below are filled by setQuestType in table order and handed straight to
     * callers by the static getters, so callers see these live collections rather than snapshots
     * and must not modify them.
     */
    private Collection<Integer> achievements;
    private Collection<Integer> allQuestIDs;
    private Collection<Integer> dailyQuests;
    private Collection<Integer> legendaryQuests;
    private Collection<Integer> masteryQuests;
    private Collection<Integer> passiveQuests;
    /** Map of quest ID to quest data. */
    private IntMap<QuestData> allQuests;

    /**
     * Shared zero-length array returned for unknown quests and used as the starting requirement
     * arrays of every QuestData. It is declared above INSTANCE, so it already exists when the
     * QuestStats constructor parses the table and creates QuestData objects; moving it below
     * INSTANCE would leave those arrays null.
     */
    private static final String[] EMPTY_REQUIREMENTS = new String[0];
    /**
     * Declared above INSTANCE, so the requirement table is parsed before the quest table. Parsing
     * requirement rows only fills reqData; requirement objects read INSTANCE.allQuests only when
     * they are queried, never while either table is being read.
     */
    private static final RequirementStats REQ_STATS = new RequirementStats();

    /**
     * The one instance; its constructor parses queststats.tab, so the first use of any static
     * method here triggers the whole load, including the requirement table through REQ_STATS.
     */
    private static final QuestStats INSTANCE = new QuestStats();

    /**
     * Maps the short names from the ICON column to atlas region paths for getIcon. It is filled by
     * the static block, which runs after INSTANCE has been built; that order is harmless because
     * parsing never reads this map.
     */
    private static Map<String, String> questIcons;

    static {
        questIcons = new HashMap<String, String>();
        // Most quest icons live under base/quests/ with the same name as their key; the remaining
        // entries point into other atlas folders, and the claim entry shares the placeholder
        // texture getIcon uses for unknown quests.
        String path = "base/quests/";
        questIcons.put("quests_monthly_card", path + "quests_monthly_card");
        questIcons.put("quests_free_stamina", path + "quests_free_stamina");
        questIcons.put("quests_daily_raids", path + "quests_daily_raids");
        questIcons.put("quests_chest_summons", path + "quests_chest_summons");
        questIcons.put("quests_skill_upgrades", path + "quests_skill_upgrades");
        questIcons.put("quests_arena_challenges", path + "quests_arena_challenges");
        questIcons.put("quests_instance_finishes", path + "quests_instance_finishes");
        questIcons.put("quests_elite_finishes", path + "quests_elite_finishes");
        questIcons.put("quests_alchemy", path + "quests_alchemy");
        questIcons.put("quests_runes", path + "quests_runes");
        questIcons.put("claim", "base/buttons/button_alpha60");
        questIcons.put("achievement_team_level", "base/achievements/achievement_team_level");
        questIcons.put("achievement_promoting_heros", "base/achievements/achievement_promoting_heros");
        questIcons.put("hero_collection", "base/achievements/heroCollection");
        questIcons.put("hero_button_electroyeti", "base/units/hero_button_electroyeti");
        questIcons.put("hero_button_faith_healer", "base/units/hero_button_faith_healer");
        questIcons.put("quests_mountain", "base/quests/the_summit");
        questIcons.put("quests_challenges", "base/main_screen/challengers_dragon_lit");
        questIcons.put("quests_expedition", "base/main_screen/expedetion_lit");
        questIcons.put("quests_mercenary", "base/quests/quests_helping_hand");
        questIcons.put("quests_enchanting", "base/main_screen/enchanting_lit");
        questIcons.put("quests_crypt", "base/main_screen/boss_pit_lit");
        questIcons.put("quests_guild", "base/guild/icon_mercinary");
        questIcons.put("quests_coliseum", "base/shop_icons/coliseum");
        questIcons.put("like", "base/chat/like_on");
        questIcons.put("quests_bosspit", "base/quests/quest_boss_pit");
        questIcons.put("npc_evil_wizard", "base/boss_pit/icon_medal_boss_wizard");
        questIcons.put("npc_giant_plant", "base/boss_pit/icon_medal_boss_plant");
        questIcons.put("npc_gold_colossus", "base/boss_pit/icon_medal_boss_colossus");
        questIcons.put("quests_rune_shrine", path + "rune_shrine");
        questIcons.put("quests_bossbattle", path + "quests_bossbattle");
        
    }

    /**
     * Private so that INSTANCE stays the only instance. Row keys are read as strings and column
     * headers as Col names; saveStat relies on the collections created in initStats, so those must
     * exist before the first cell is stored.
     */
    private QuestStats() {
        super(Converter.STRING, new EnumConverter<Col>(Col.class));
        parseStats("queststats.tab");
    }

    /**
     * Reports whether a quest that tracks a consecutive daily sacrifice can still take a sacrifice
     * today. The first SacrificeConsecutiveDailyQuestCountRequirement among the quest's complete
     * requirements decides: the answer is true while that requirement's today counter, read under
     * its SACRIFICE_ key, is still zero. Quests with no such requirement, including those with no
     * complete requirements, return true, and an unknown quest ID returns false.
     */
    public static boolean canDoToday(IUser<?> user, int questID) {
        QuestData questData = INSTANCE.allQuests.get(questID);
        if (questData == null) {
            return false;
        }
        
        for (String requirementID : questData.completeRequirements) {
            IQuestReq req = REQ_STATS.getRequirement(requirementID);
            // The instanceof test also copes with an unknown requirement ID, because
            // getRequirement then returns null and null is never an instance of any class.
            if (req instanceof RequirementStats.SacrificeConsecutiveDailyQuestCountRequirement) {
                int questCounter = user.getQuestCounter(((RequirementStats.SacrificeConsecutiveDailyQuestCountRequirement) req).getKey(questID));
                if (questCounter == 0) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    public static QuestStats get() {
        return INSTANCE;
    }

    public static Collection<Integer> getAchievementQuestIDs() {
        return INSTANCE.achievements;
    }
    
    public static Collection<Integer> getAllQuestIDs() {
        return INSTANCE.allQuestIDs;
    }
    
    /**
     * Returns -1 for unknown quests; a known quest whose CAMPAIGN_CHAPTER cell is blank or
     * malformed reports 0, because getOptionalInt defaults to 0.
     */
    public static int getCampaignChapter(int questID) {
        QuestData data = INSTANCE.allQuests.get(questID);
        return (data != null) ? data.campaignChapter : -1;
    }

    /**
     * Finds the user's status for the campaign stage named on the quest's own row. The
     * CampaignStage requirements use it when their requirement row gives no campaign type. An
     * unknown quest ID gives null.
     */
    private static ICampaignLevelStatus getCampaignLevelStatus(int questID, IUser<?> user) {
        QuestData data = INSTANCE.allQuests.get(questID);
        return (data != null)
                ? user.getCampaignLevel(data.campaignType, data.campaignChapter, data.campaignLevel)
                : null;
    }

    /**
     * Returns the array stored on the quest itself, not a copy, so callers must not write into it;
     * unknown IDs get the shared empty array, which is also what a quest without the column keeps.
     */
    public static String[] getCompleteRequirements(int questID) {
        QuestData questData = INSTANCE.allQuests.get(questID);
        if(questData != null)
            return questData.completeRequirements;
        else
            return EMPTY_REQUIREMENTS;
    }

    public static Collection<Integer> getDailyQuestIDs() {
        return INSTANCE.dailyQuests;
    }

    /**
     * Returns the quest's description; free stamina quests get their stamina amount and times filled in.
     */
    public static String getDescription(int id, IUser<?> user) {
        // getType returns null for an unknown ID, so such IDs take the plain path and are looked
        // up under the DEFAULT key returned by getDisplayStringKey.
        return (getType(id) == QuestType.FREE_STAMINA)
                ? getStaminaQuestDescription(id, user)
                : DisplayStringUtil.getQuestDescString(getDisplayStringKey(id)); 
    }
    
    /**
     * Key into the quest string tables for title, description and button text. Both unknown IDs
     * and quests without a KEY cell yield DEFAULT, since QuestData starts with that key.
     */
    public static String getDisplayStringKey(int questID)
    {
        QuestData data = INSTANCE.allQuests.get(questID);
        return (data != null) ? data.key : "DEFAULT";
    }
    
    /**
     * Null both for unknown quests and for quests whose GOOGLE_ID cell was blank, because saveStat
     * only stores non-empty values.
     */
    public static String getGoogleID(int questID){
		QuestData data = INSTANCE.allQuests.get(questID);			
		if(data == null){
			return null;
		} else {
			return data.googleID;
		}
	}

    /**
     * Picks an icon path in three ways: unknown quests get a placeholder button texture, campaign
     * quests use campaign map art, and every other quest maps its ICON value through questIcons.
     */
    public static String getIcon(int id) {
        QuestData data = INSTANCE.allQuests.get(id);
        if (data == null) {
            return "base/buttons/button_alpha60";
        }
        if(data.campaignType != null){ // Campaign quests use the map icons
            // Only major campaign stages get their own map node art; every other campaign stage
            // shares the intact tower icon.
            if(CampaignStats.isMajorLevel(data.campaignType, data.campaignChapter, data.campaignLevel)){
                if(data.campaignChapter > 1){ // External atlas required to get new major nodes
                    // For chapters above 1 the node art needs the external atlas; if UIHelper
                    // cannot load it, the chapter 1 boss icon is shown instead.
                    if(UIHelper.loadOptionalDynamicUI("ui/external_campaign_maps.atlas")){
                        return CampaignMapData.getMajorNode(data.campaignChapter, data.campaignLevel).assetKey;
                    }
                    else{
                        return "base/campaign/ch1_boss1";
                    }
                } 
                else {
                    // Chapters 1 and below take their major node art straight from CampaignMapData
                    // without loading the external atlas.
                    return CampaignMapData.getMajorNode(data.campaignChapter, data.campaignLevel).assetKey;
                }
            }
            else{
                return "base/campaign/intact_tower";
            }
        }
        // An ICON value with no entry in questIcons, including the default empty string, makes
        // this return null for a non-campaign quest.
        return questIcons.get(data.icon);
    }
    
    /**
     * Returns BUTTON_ACTION as saveStat stored it, already prefixed with prirevik-rpg: when the
     * cell had no :// scheme; unknown IDs give an empty string.
     */
    public static String getInProgressButtonActionUrl(int questID) {
        QuestData data = INSTANCE.allQuests.get(questID);
        return (data == null) ? "" : data.buttonAction;
    }

    public static String getInProgressButtonText(int questID) {
        return DisplayStringUtil.getQuestButtonString(getDisplayStringKey(questID));
    }
    
    public static Collection<Integer> getLegendaryQuestIDs() {
        return INSTANCE.legendaryQuests;
    }

    /**
     * Only LEGENDARY quests answer. Example: a legendary quest with campaignLevel 0 yields the
     * first LegendaryQuestType constant and 1 the second; any other quest type, or an unknown ID,
     * gives null.
     */
    public static LegendaryQuestType getLegendaryQuestType(int questID) {
        // The campaign level holds the type's ordinal. If it is incorrectly set, default to null
        QuestData data = INSTANCE.allQuests.get(questID);
        if(data != null && data.type == QuestType.LEGENDARY){
            return PackUtil.fromOrdinal(LegendaryQuestType.class, data.campaignLevel, null);
        }
        return null;
    }
    
    public static Collection<Integer> getMasteryQuestIDs() {
        return INSTANCE.masteryQuests;
    }

    /**
     * Blank or null cells give null, which callers treat as no expression, for instance a reward
     * slot without a quantity or a requirement without a progress numerator; any other text is
     * handed to the g constructor.
     */
    private static g getOptionalExpr(String s) {
        if (s != null && !s.isEmpty()) {
            return new g(s);
        }
        else {
            return null;
        }
    }

    /**
     * Shorthand for getOptionalInt with default 0, so blank and malformed cells both read as 0.
     */
    private static int getOptionalInt(String s) {
        return getOptionalInt(s, 0);
    }

    /**
     * Returns an integer value from the given string, or a default value if the string isn't parseable.
     * @param s The input string.
     * @param def The default value.
     */
    private static int getOptionalInt(String s, int def) {
        int ret = def;
        if(s != null && !s.isEmpty()) {
            try {
                // Example: "12" gives 12; "" or null gives def without a warning; "12a" logs a
                // warning and gives def.
                ret = Integer.parseInt(s);
            }
            catch(NumberFormatException e) {
                LOG.warn("Malformed integer: " + s + " (using default)");
            }
        }
        return ret;
    }

    /**
     * Returns the IDs of the legendary and mastery quests.
     */
    public static Collection<Integer> getPassiveQuestIDs() {
        return INSTANCE.passiveQuests;
    }

    /**
     * Unknown quests return 0 here, while a known quest with a blank or malformed PREVIOUS_QUEST
     * cell returns -1, the QuestData default that saveStat also uses.
     */
    public static int getPreviousQuestID(int id) {
        QuestData data = INSTANCE.allQuests.get(id);
        return (data != null) ? data.previousQuest : 0;
    }

    public static RequirementStats getRequirementStats() {
        return REQ_STATS;
    }

    /**
     * Returns a list of all player rewards for the given quest as RewardDrop objects.
     * Evaluates any expressions used in the quest's reward entries using the variables
     * pulled from the user. Only quests which contain no expressions that depend on user
     * variables are cached; all others are recalculated every time this method is called!
     * @param id The quest's ID
     * @param user The user, from which to pull user variables for evaluation, such as team level.
     * @return List of all RewardDrop objects for the quest. The list is shared and read-only.
     */
    public static Collection<RewardDrop> getRewards(int id, IUser<?> user) {
        // A cache hit returns the same unmodifiable list object on every call, so callers share
        // it.
        List<RewardDrop> rewards = INSTANCE.cachedRewards.get(id);
        if (rewards == null) {
            rewards = new ArrayList<RewardDrop>();
            QuestData data = INSTANCE.allQuests.get(id);
            // Quest Data should rarely ever be null, but just in case
            boolean canCache = true;
            if (data != null) {
                // Every QuestData is created in saveStat with all three slots filled, so indices 0
                // to 2 are safe here without null checks.
                for (int rewardIndex = 0; rewardIndex < 3; rewardIndex++) {
                    QuestReward reward = data.rewards[rewardIndex];
                    RewardDrop drop = new RewardDrop();
                    if (reward.expr != null) {
                        // One g object is shared by every caller of this quest's slot. Holding its
                        // lock across the inputVars calls and the a() read keeps one user's inputs
                        // and the resulting quantity together when several threads ask at once.
                        synchronized (reward.expr) {
                            // inputVars sits left of the && so it runs for every slot, even after
                            // an earlier slot has already made canCache false; canCache, once
                            // false, stays false.
                            canCache = inputVars(reward.expr, user) && canCache;
                            drop.quantity = (int) reward.expr.a();
                        }
                    }
                    drop.itemType = reward.item;
                    drop.resourceType = reward.resource;
                    // A slot is kept only with a positive quantity and at least one recognised
                    // item or resource type. Example: a slot left at DEFAULT for both types with
                    // quantity 50 is dropped, as is an item slot whose quantity comes out as 0.
                    if (drop.quantity > 0 && (drop.itemType != ItemType.DEFAULT || drop.resourceType != ResourceType.DEFAULT)) {
                        rewards.add(drop);
                    }
                }
            }
            // Sorting and wrapping happen before the caching decision, so cached and freshly built
            // lists share the same order and are both read-only.
            Collections.sort(rewards, Comparators.QUEST_REWARDS);
            rewards = Collections.unmodifiableList(rewards);
            // Lists that depend on the user are rebuilt on every call; for example, a quantity
            // that mentions L is recalculated from each caller's team level, so such a list is
            // never reused for another user.
            if (canCache) {
                INSTANCE.cachedRewards.put(id, rewards);
            }
        }
        return rewards;
    }
    
    /**
     * Total sacrifice a quest asks for, taken from the first complete requirement of a sacrifice
     * type: a SacrificeQuestCountRequirement gives its progress denominator, while a consecutive
     * daily sacrifice counts as 1 per day. Quests with neither, and unknown quests, give 0.
     */
    public static int getSacrificeAmount(IUser<?> user, int id) {
        QuestData data = INSTANCE.allQuests.get(id);
        if (data == null) {
            return 0;
        }
        
        for (String requirementID : data.completeRequirements) {
            IQuestReq req = REQ_STATS.getRequirement(requirementID);
            if (req instanceof RequirementStats.SacrificeQuestCountRequirement) {
                return req.getProgressDenominator(user, id);
            }
            else if (req instanceof RequirementStats.SacrificeConsecutiveDailyQuestCountRequirement) {
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * Reads only the first complete requirement. Example: with a SacrificeQuestCountRequirement at
     * numerator 3 and denominator 10 the result is 7; at numerator 12 it is 0, thanks to the
     * Math.max clamp. Any other first requirement, an unknown requirement ID, or no requirements
     * at all gives 0.
     */
    public static int getSacrificeAmountRemaining(IUser<?> user, int id) {
        QuestData data = INSTANCE.allQuests.get(id);
        if (data == null) {
            return 0;
        }
        int curr = 0;
        int goal = 1;
        String[] reqs = data.completeRequirements;
        if (reqs.length > 0) {
            String requirementID = reqs[0];
            IQuestReq req = REQ_STATS.getRequirement(requirementID);
            if (req instanceof RequirementStats.SacrificeQuestCountRequirement) {
                curr = req.getProgressNumerator(user, id);
                goal = req.getProgressDenominator(user, id);
            }
            else if (req instanceof RequirementStats.SacrificeConsecutiveDailyQuestCountRequirement) {
                // A consecutive daily sacrifice needs exactly one sacrifice per day: 1 remains
                // while requiresProgressToday reports that today's progress is still needed,
                // otherwise 0.
                curr = (req.requiresProgressToday(user, id)) ? 0 : 1;
            }
            else {
                goal = 0;
                curr = 0;
            }
            return Math.max(0, goal - curr);
        }
        return 0;
    }
    
    /**
     * Returns the first non-null item reported by the quest's requirements. Only the two sacrifice
     * requirement classes report one, by reading their unprefixed counter key as an ItemType name.
     * The result is null when nothing matches or the quest is unknown.
     */
    public static ItemType getSacrificeItem(int id) {
        ItemType ret = null;
        QuestData data = INSTANCE.allQuests.get(id);
        if (data != null) {
            for (String requirementID : data.completeRequirements) {
                IQuestReq req = REQ_STATS.getRequirement(requirementID);
                if (req != null) {
                    ret = req.getSacrificeItem(id);
                    if (ret != null) {
                        break;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Builds the counter key for a sacrifice quest, so the same base key can be counted separately
     * per quest. Example: base key ABC and quest 42 give SACRIFICE_ABC_42.
     */
    public static String getSacrificeKey(String baseKey, int questID) {
        return SACRIFICE_QUEST_PREFIX + baseKey + "_" + questID;
    }

    /**
     * Mirror of getSacrificeItem for resources: the first requirement whose unprefixed key parses
     * as a ResourceType wins, and null means no match.
     */
    public static ResourceType getSacrificeResource(int id) {
        ResourceType ret = null;
        QuestData data = INSTANCE.allQuests.get(id);
        if (data != null) {
            for (String requirementID : data.completeRequirements) {
                IQuestReq req = REQ_STATS.getRequirement(requirementID);
                if (req != null) {
                    ret = req.getSacrificeResource(id);
                    if (ret != null) {
                        break;
                    }
                }
            }
        }
        return ret;
    }
    
    public static int getSortIndex(int questID) {
        QuestData data = INSTANCE.allQuests.get(questID);
        return (data != null) ? data.sortIndex : 0;
    }

    /**
     * Fills a FREE_STAMINA description. Three arguments are used: the quantity of the STAMINA
     * reward (0 if the rewards list has none), the earliest completion time and the latest unlock
     * time. The two times come from QuestHelper, are placed into today through
     * TimeUtil.computeUserServerTimeForDay, and are formatted as short client time strings.
     */
    private static String getStaminaQuestDescription(int id, IUser<?> user) {
        int amount = 0;
        // Goes through getRewards, so a stamina amount that depends on the user's VIP level is
        // computed for this user and not cached.
        for (RewardDrop reward : getRewards(id, user)) {
            if (reward.resourceType == ResourceType.STAMINA) {
                amount = reward.quantity;
                break;
            }
        }
        String key = getDisplayStringKey(id);
        long firstCompletionTime = TimeUtil.computeUserServerTimeForDay(user, QuestHelper.getFirstCompletionTimeRequirement(id, user));
        long lastUnlockTime = TimeUtil.computeUserServerTimeForDay(user, QuestHelper.getLastUnlockTimeRequirement(id, user));
        String earliestTime = TimeUtil.getShortClientTimeString(user, firstCompletionTime);
        String latestTime = TimeUtil.getShortClientTimeString(user, lastUnlockTime);
        // The argument order, amount then earliest then latest, must match the placeholders in the
        // quest's description string.
        return DisplayStringUtil.format(DisplayStringUtil.getQuestDescString(key), amount, earliestTime, latestTime);
    }

    public static String getTitle(int id) {
        return DisplayStringUtil.getQuestTitleString(getDisplayStringKey(id));
    }

    public static QuestType getType(int id) {
        QuestData questData = INSTANCE.allQuests.get(id);

        if(questData == null)
            return null;

        else
            return questData.type;
    }
    
    /**
     * Set only for quests whose CAMPAIGN_TYPE cell names a UnitType rather than a CampaignType;
     * null for unknown quests and for all other quests.
     */
    public static UnitType getUnitType(int id) {
        QuestData data = INSTANCE.allQuests.get(id);
        return (data == null) ? null : data.unitType;
    }

    /**
     * Returns the quest's own array, not a copy, and the shared empty array for unknown quests;
     * the IDs inside are resolved through getRequirementStats.
     */
    public static String[] getUnlockRequirements(int questID) {
        QuestData questData = INSTANCE.allQuests.get(questID);
        if(questData != null)
            return questData.unlockRequirements;
        else
            return EMPTY_REQUIREMENTS;
    }
    
    /**
     * Sets non-parameterized variables on the provided quest expression from the provided user.
     * @param expr The expression to set variables on.
     * @param user The user to pull values from.
     * @return True if no parameterized variables (like V, for VIP level) were set on the expression.
     */
    private static boolean inputVars(g expr, IUser<?> user) {
        Set<String> vars = expr.b();
        boolean ret = true;
        // Each letter found in b() is given its value from the user and marks the result as
        // user-dependent. Letters outside L, V, R and S get no value here and do not affect the
        // return value.
        if (vars.contains("L")) {
            expr.a("L", user.getTeamLevel());
            ret = false;
        }
        if (vars.contains("V")) {
            expr.a("V", user.getVIPLevel());
            ret = false;
        }
        if (vars.contains("R")) {
            // R and S come from the VIP table at the user's VIP level, so two users at the same
            // VIP level receive the same R and S values.
            expr.a("R", VIPStats.getValue(user.getVIPLevel(), VIPFeature.RAID_TICKETS));
            ret = false;
        }
        if (vars.contains("S")) {
            expr.a("S", VIPStats.getValue(user.getVIPLevel(), VIPFeature.EXTRA_FREE_STAMINA));
            ret = false;
        }
        return ret;
    }

    /**
     * Resource names take priority: the cell is tried as a ResourceType first and read as an
     * ItemType only when that fails. A blank or unrecognised cell therefore leaves both at
     * DEFAULT, which getRewards treats as no reward.
     */
    private static void parseOptionalRewardType(QuestReward reward, String s) {
        reward.resource = PackUtil.tryValueOf(ResourceType.class, s, ResourceType.DEFAULT);
        if (reward.resource == ResourceType.DEFAULT) {
            reward.item = PackUtil.tryValueOf(ItemType.class, s, ItemType.DEFAULT);
        }
    }
    
    /**
     * Records the type and files the ID. ACHIEVEMENT goes to achievements; LEGENDARY and MASTERY
     * go to their own list plus passiveQuests; DAILY_QUEST, MONTHLY_CARD and FREE_STAMINA fall to
     * the default branch and go to dailyQuests. Each call also appends to allQuestIDs, so an ID
     * appears there once for each QUEST_TYPE cell read for it.
     */
    private void setQuestType(Integer id, QuestData data, String val) {
        QuestType type = PackUtil.tryValueOf(QuestType.class, val, null);
        // An unknown type still files the quest, as an achievement, so it stays visible; the
        // warning names the bad value and the quest ID.
        if (type == null) {
            type = QuestType.ACHIEVEMENT;
            LOG.warn("Unrecognized Quest Type: " + val + " for Quest with ID " + id + "! (defaulting to ACHIEVEMENT)");
        }

        data.type = type;

        switch (data.type) {
            case ACHIEVEMENT:
                achievements.add(id);
                break;
            case LEGENDARY:
                legendaryQuests.add(id);
                passiveQuests.add(id);
                break;
            case MASTERY:
                masteryQuests.add(id);
                passiveQuests.add(id);
                break;
            default:
                dailyQuests.add(id);
        }
        allQuestIDs.add(id);
    }

    @SuppressWarnings("unchecked")
    protected void initStats(int numStats, int numCols) {
        // saveStat looks every record up in this map, so it must be created before any cell is
        // stored.
        allQuests = new IntMap<QuestData>();
        // Clients use array lists and servers use linked lists. Both are filled in table
        // order.
        if (PackUtil.isOnClient()) {
            achievements = new ArrayList<>();
            dailyQuests = new ArrayList<>();
            allQuestIDs = new ArrayList<>();
            legendaryQuests = new ArrayList<>();
            masteryQuests = new ArrayList<>();
            passiveQuests = new ArrayList<>();
        }
        else {
            achievements = new LinkedList<Integer>();
            dailyQuests = new LinkedList<Integer>();
            allQuestIDs = new LinkedList<Integer>();
            legendaryQuests = new LinkedList<Integer>();
            masteryQuests = new LinkedList<Integer>();
            passiveQuests = new LinkedList<Integer>();
        }
        // Starts empty; getRewards fills it and saveStat removes entries as reward columns are
        // read.
        cachedRewards = new HashMap<Integer, List<RewardDrop>>();
    }

    /**
     * Employed by parseStats to map all the data for storage and lookup during gameplay,
     * the basic idea being:
     * IntMap<QuestData>, with QuestData initialized to empty defaults.
     * QuestData is an object with a bunch of properties, each matching a Col value, and a reward list.
     * The reward list is a fixed-length list of QuestRewards (will always be 3).
     */
    @Override
    protected void saveStat(String row, Col col, String val) {

        // The row key is the quest ID. A non-numeric key makes parseInt throw
        // NumberFormatException out of saveStat, while a negative ID is logged and that cell
        // skipped.
        Integer colID = Integer.parseInt(row);

        if(colID < 0) {
            LOG.warn("Invalid quest ID " + row + " ignored!");
            return;
        }

        // All QuestData objects are keyed by their quest ID
        QuestData data = allQuests.get(colID);

        // The first cell seen for a quest creates its record together with all three reward slots,
        // so later columns and getRewards can index rewards[0] to rewards[2] directly.
        if(data == null) {
            data = new QuestData();
            data.rewards[0] = new QuestReward();
            data.rewards[1] = new QuestReward();
            data.rewards[2] = new QuestReward();

            allQuests.put(colID, data);
        }

        // Columns may arrive in any order. A quest whose QUEST_TYPE cell is never read still sits
        // in allQuests with the ACHIEVEMENT default type, but it appears in none of the ID lists.
        switch(col) {
            case QUEST_TYPE:
                setQuestType(colID, data, val);
                break;
            case KEY:
                data.key = val;
                break;
            case SORT_INDEX:
                data.sortIndex = getOptionalInt(val);
                break;
            case ICON:
                data.icon = val;
                break;
            case BUTTON_ACTION:
                // Actions that have no scheme get the "prirevik-rpg:" prefix. Empty values and
                // values that already contain "://" are kept as they are.
                if(!val.isEmpty() && !val.contains("://"))
                    data.buttonAction = "prirevik-rpg:" + val;
                else
                    data.buttonAction = val;
                break;
            case REWARD_1:
                // Each reward column drops the quest's cached list, so the next getRewards call
                // rebuilds it from the updated slot.
                parseOptionalRewardType(data.rewards[0], val);
                cachedRewards.remove(colID);
                break;
            case REWARD_1_QTY:
                data.rewards[0].expr = getOptionalExpr(val);
                cachedRewards.remove(colID);
                break;
            case REWARD_2:
                parseOptionalRewardType(data.rewards[1], val);
                cachedRewards.remove(colID);
                break;
            case REWARD_2_QTY:
                data.rewards[1].expr = getOptionalExpr(val);
                cachedRewards.remove(colID);
                break;
            case REWARD_3:
                parseOptionalRewardType(data.rewards[2], val);
                cachedRewards.remove(colID);
                break;
            case REWARD_3_QTY:
                data.rewards[2].expr = getOptionalExpr(val);
                cachedRewards.remove(colID);
                break;
            case PREVIOUS_QUEST:
                // Blank or malformed cells store -1, the same value a quest without this column
                // keeps.
                data.previousQuest = getOptionalInt(val, -1);
                break;
            case UNLOCK_REQUIREMENTS:
                List<String> unlockReqs = new ArrayList<String>();
                // Whitespace is removed and empty entries are dropped: a cell of " A, ,B " yields
                // the two IDs A and B, and a blank cell yields none.
                for (String id : val.replaceAll("\\s*", "").split(",")) {
                    if (!id.isEmpty()) {
                        unlockReqs.add(id);
                    }
                }
                // Passing the current array lets toArray reuse it only when it is large enough.
                // The shared zero-length EMPTY_REQUIREMENTS array is reused only for an empty
                // list, where nothing is written, so it stays empty for every other quest.
                data.unlockRequirements = unlockReqs.toArray(data.unlockRequirements);
                break;
            case COMPLETE_REQUIREMENTS:
                List<String> completeReqs = new ArrayList<String>();
                for (String id : val.replaceAll("\\s*", "").split(",")) {
                    if (!id.isEmpty()) {
                        completeReqs.add(id);
                    }
                }
                // Parsed the same way as UNLOCK_REQUIREMENTS; the IDs are looked up later through
                // REQ_STATS.getRequirement, which also ignores a leading underscore.
                data.completeRequirements = completeReqs.toArray(data.completeRequirements);
                break;
            case EXTRA:
                data.extra = val;
                break;
            case CAMPAIGN_TYPE:
                // A blank cell clears campaignType and leaves unitType untouched; a cell naming
                // neither a campaign type nor a unit type leaves both null.
                data.campaignType = PackUtil.tryValueOf(CampaignType.class, val, null);
                // Values that are not campaign types are read as unit types
                if (data.campaignType == null && !val.isEmpty()) {
                    data.unitType = PackUtil.tryValueOf(UnitType.class, val, null);
                }
                break;
            case CAMPAIGN_CHAPTER:
                // Chapter values count from zero here, so chapter c needs c+1 chapters. Example:
                // with 3 chapters available, chapter 3 logs a warning because 3+1 > 3; a
                // maxChapters of -1 turns the check off. The quest is stored either way.
                int complete = getOptionalInt(val);
                int maxChapters = ContentHelper.getStats().getNumChaptersAvailable();
                if(maxChapters != -1 && complete+1 > maxChapters)
                    LOG.warn("Quest ID : "+ colID + " " + "  Releasing quest for unreleased chapter : chapter : " +
                            complete + "   max chapter : " + maxChapters);
                data.campaignChapter = getOptionalInt(val);
                break;
            case CAMPAIGN_LEVEL:
                data.campaignLevel = getOptionalInt(val);
                break;
            case GOOGLE_ID:
                // Blank cells leave googleID null, so getGoogleID can tell a missing ID apart from
                // an empty one.
                if (!val.isEmpty()) {
                	data.googleID = val;
                }
                break;
            case VALUE: 
                data.value = val;
                break;    
        }
    }

    /**
     * The columns of queststats.tab.
     */
    public enum Col {

        /**
         * The type of the quest, a QuestType name. Unrecognized values default to ACHIEVEMENT.
         */
        QUEST_TYPE,
        /**
         * Key into the quest string tables, used for title, description and in-progress button
         * text; quests without it use DEFAULT.
         */
        KEY,
        /**
         * Integer read by getSortIndex; blank or malformed cells give 0.
         */
        SORT_INDEX,
        /**
         * Short icon name looked up in questIcons; campaign quests ignore it and use map art
         * instead.
         */
        ICON,
        /**
         * Action for the in-progress button; a value without :// is given the prirevik-rpg: prefix
         * when parsed.
         */
        BUTTON_ACTION,
        /**
         * The top reward to give the player. How much of this reward is given depends on the optional "quantity" expression (see REWARD_1_QTY)
         * It can pull from the ResourceType enums, the ItemType enums, or DEFAULT if you don't want a reward.
         * If the reward itself is undefined (using defaults) no reward is given.
         */
        REWARD_1,
        /**
         * The optional quantity expression for the top reward. See the QuestReward class for more information.
         */
        REWARD_1_QTY,
        /**
         * The second reward to give the user. Exactly like REWARD_1 except the given reward can be different.
         */
        REWARD_2,
        /**
         * Quantity expression for the second reward, parsed like REWARD_1_QTY.
         */
        REWARD_2_QTY,
        /**
         * The third and last reward to give the user. Exactly like REWARD_1 except the given reward is likely to be different.
         */
        REWARD_3,
        /**
         * Quantity expression for the third reward, parsed like REWARD_1_QTY.
         */
        REWARD_3_QTY,
        /**
         * ID of the preceding quest; blank or malformed cells give -1. Requirement rows whose
         * EXTRA says PREVIOUS resolve through this value.
         */
        PREVIOUS_QUEST,
        /**
         * Any requirements that the quest waits for before unlocking.
         */
        UNLOCK_REQUIREMENTS,
        /**
         * Any requirements that the quest waits for before completing.
         */
        COMPLETE_REQUIREMENTS,
        /**
         * Free-form per-quest argument read by requirement rows whose own EXTRA says QUEST_EXTRA,
         * for instance a hero, item, user flag, counter name or a comma list of numbers.
         */
        EXTRA,
        /**
         * A CampaignType name, or otherwise a UnitType name, which then fills the quest's unit
         * type instead.
         */
        CAMPAIGN_TYPE,
        /**
         * For a Campaign quest, an integer referencing which chapter should complete.
         * See also: CAMPAIGN_TYPE.
         */
        CAMPAIGN_CHAPTER,
        /**
         * For a Campaign quest, an integer referencing which level of the chapter should complete.
         * See also: CAMPAIGN_TYPE
         */
        CAMPAIGN_LEVEL,
        /**
         * Optional string returned by getGoogleID; blank cells leave it null.
         */
        GOOGLE_ID,
        /**
         * Per-quest number used as the right-hand value by requirements whose parser is null; it
         * is parsed as a long each time it is checked.
         */
        VALUE
    }
    
    /**
     * A requirement that a quest checks to unlock or complete.
     */
    public interface IQuestReq {
        /**
         * Makes sure any per-quest counters this requirement needs exist. BaseRequirement does
         * nothing here; the quest-count requirements add their counters if missing.
         */
        public void ensureQuestStarted(IUser<?> user, int questID);
        /**
         * @return The total (maximum) count required to start or complete a quest.
         */
        public int getProgressDenominator(IUser<?> user, int questID);
        /**
         * @return The progress the user has made mastering a quest's requirement
         */
        public int getProgressNumerator(IUser<?> user, int questID);
        /**
         * @return A compiled UI string representing player progress towards meeting the operation's specifications.
         */
        public String getProgressString(IUser<?> user, int questID);
        /**
         * Item a sacrifice quest consumes, or null; in the classes shown, only the two sacrifice
         * requirements return a value.
         */
        public ItemType getSacrificeItem(int questID);
        public ResourceType getSacrificeResource(int questID);
        /**
         * Right-hand side of the comparison, and also the default progress denominator in
         * BaseRequirement.
         */
        public long getValue(IUser<?> user, int questID);
        /**
         * BaseRequirement answers true; RarityFilteredHeroEnchantCountRequirement answers false.
         */
        public boolean isAutoComplete(IUser<?> user, int questID);
        /**
         * BaseRequirement answers true; ConsecutiveDailyQuestCountRequirement auto-starts only in
         * its countIsGood mode.
         */
        public boolean isAutoStart(IUser<?> user, int questID);
        /**
         * Whether the user currently meets the requirement for the given quest; most classes
         * compare their property with their value using an Operation.
         */
        public boolean isSatisfied(IUser<?> user, int questID);
        /**
         * BaseRequirement reports true; the consecutive counter also insists that its day counter
         * exists.
         */
        public boolean isStarted(IUser<?> user, int questID);
        /**
         * True for requirements built on the user's time of day, and for delegating requirements
         * holding such a requirement.
         */
        public boolean isTime();
        /**
         * Hook for daily rollover, used by the daily and consecutive counter requirements to reset
         * or advance their counters.
         */
        public void onDailyReset(IUser<?> user, int questID);
        /**
         * Clean-up after completion; BaseRequirement removes the quest's viewed counter, and the
         * counter requirements also remove their own counters.
         */
        public void onQuestCompleted(IUser<?> user, int questID);
        /**
         * Start hook; the counter requirements create their counters at 0 here.
         */
        public void onQuestStarted(IUser<?> user, int questID);
        /**
         * Whether the user must still make progress today to keep the quest on track;
         * getSacrificeAmountRemaining relies on this for consecutive sacrifices.
         */
        public boolean requiresProgressToday(IUser<?> user, int questID);
    }

    /* package */ static class QuestData {
        /**
         * Raw EXTRA text for this quest, read by requirements whose own EXTRA is QUEST_EXTRA; null
         * until the column is read.
         */
        public String extra;
        public CampaignType campaignType;
        /**
         * Set only when the CAMPAIGN_TYPE cell names a unit type instead of a campaign type.
         */
        public UnitType unitType;
        public int campaignChapter;
        /**
         * Besides a campaign stage, this holds a LegendaryQuestType ordinal for legendary quests
         * and the value handed to ModeDifficulty.get by the boss requirements.
         */
        public int campaignLevel;
        /**
         * Read by getSortIndex; 0 when absent.
         */
        public int sortIndex;
        public String icon = "";
        // Key into Quest String loc
        public String key = "DEFAULT";
        /**
         * ACHIEVEMENT until QUEST_TYPE is read, which is also the fallback for unknown type names.
         */
        public QuestType type = QuestType.ACHIEVEMENT;
        public String buttonAction = "";
        /**
         * Three slots, each filled with a QuestReward as soon as saveStat creates the record.
         */
        public QuestReward[] rewards = new QuestReward[3];
        /**
         * -1 means no previous quest.
         */
        public int previousQuest = -1;
        /**
         * Both start as the shared empty array; saveStat replaces them with new arrays and never
         * writes into the shared one.
         */
        public String[] unlockRequirements = EMPTY_REQUIREMENTS;
        public String[] completeRequirements = EMPTY_REQUIREMENTS;
        public String googleID;
        /**
         * Null until the VALUE column is read; ComparisonRequirement then treats null or blank as
         * 0.
         */
        public String value = null;

        private QuestData() {}
    }

    /**
     * A tiny helper class used to describe a player quest reward.
     */
    /* package */ static class QuestReward {
        /**
         * Defines what type of reward the player has received, if any.
         * The item is only read when no resource type was recognized.
         */
        public ItemType item = ItemType.DEFAULT;
        public ResourceType resource = ResourceType.DEFAULT;
        /**
         * The expression describing the quantity of the reward drop, or null if none was set.
         * Otherwise, the result of the expression is the number of drops of the associated reward (item or resource type).
         * Expressions can also use a variable in their specification, the possible variables being:
         * L: player level
         * V: player VIP level
         * R: max number of raids the player is able to do
         * S: extra free stamina
         */
        public g expr;

        private QuestReward() {}
    }

    /**
     * setQuestType files each type other than ACHIEVEMENT, LEGENDARY and MASTERY as a daily quest,
     * and FREE_STAMINA also gets its own description formatting in getDescription.
     */
    public enum QuestType {
        ACHIEVEMENT,
        DAILY_QUEST,
        MONTHLY_CARD,
        FREE_STAMINA,
        LEGENDARY,
        MASTERY
    }

    /**
     * Holds raw requirement rows from questreqstats.tab and turns them into IQuestReq objects on
     * demand. Rows stay in reqData until asked for; getRequirement then builds an object with
     * createRequirement and caches it by ID. saveStat drops a cached object whenever its row is
     * read again.
     */
    public static class RequirementStats extends GeneralStats<String, RequirementStats.Col> {

        /**
         * Built requirement objects by ID; a requirement is shared by every quest that names it,
         * so quest-specific data is looked up per call rather than stored here.
         */
        protected Map<String, IQuestReq> cachedReqs;
        /**
         * Raw row data by requirement ID, without any leading underscore.
         */
        protected Map<String, QuestReqData> reqData;

        /**
         * Parses the requirement table immediately; only row data is stored, no requirement
         * objects are built yet.
         */
        private RequirementStats() {
            super(Converter.STRING, new EnumConverter<Col>(Col.class));
            parseStats("questreqstats.tab");
        }

        /**
         * Resolves the comma list of delegate IDs for AND and OR rows. Whitespace and empty
         * entries are ignored, and unknown IDs are logged and left out, so an OR naming only
         * unknown IDs ends up empty and is satisfied.
         */
        private List<IQuestReq> parseReqList(String val) {
            List<IQuestReq> reqs = new ArrayList<IQuestReq>();
            for (String id : val.replaceAll("\\s*", "").split(",")) {
                if (!id.isEmpty()) {
                    IQuestReq delegateReq = getRequirement(id);
                    if (delegateReq == null) {
                        LOG.warn("No quest requirement with ID: " + id);
                    }
                    else {
                        reqs.add(delegateReq);
                    }
                }
            }
            return reqs;
        }

        /**
         * Creates a new requirement object based on QuestReqData. Used by getRequirement to create the
         * requirement object specified in questreqstats.tab.
         * @return null if the data has neither an OR/AND operation nor a property.
         */
        public IQuestReq createRequirement(QuestReqData data) {
            List<IQuestReq> delegateReqs;
            g numerExpr = data.numExpr;
            g denomExpr = data.denomExpr;
            Operation comparison = data.operation;
            String requirement = data.value;
            // AND and OR rows take their delegate IDs from EXTRA and ignore PROPERTY. The
            // delegates come through getRequirement, so each delegate is built and cached before
            // the combining requirement.
            if (data.operation == Operation.OR) {
                delegateReqs = parseReqList(data.extra);
                return new InclusiveOrRequirement(delegateReqs, numerExpr, denomExpr);
            }
            else if (data.operation == Operation.AND) {
                delegateReqs = parseReqList(data.extra);
                return new AndRequirement(delegateReqs, numerExpr, denomExpr);
            }
            else if (data.property != null) {
                IQuestReq req = null;
                switch (data.property) {
                    case SERVER_TIME:
                        req = new ServerTimeRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case SERVER_TIME_OF_DAY:
                        req = new ServerTimeOfDayRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case USER_TZ_TIME_OF_DAY:
                        req = new UserTimeOfDayRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case TEAM_LEVEL:
                        req = new TeamLevelRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case DAILY_USES:
                        req = new DailyUsesRequirement(comparison, requirement, data.extra, numerExpr, denomExpr);
                        break;
                    case DAILY_CHANCES:
                        req = new DailyChancesRequirement(comparison, requirement, data.extra, numerExpr, denomExpr);
                        break;
                    case HIGHEST_HERO_LEVEL:
                        req = new HighestHeroLevelRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case CAMPAIGN_STAGE_WINS:
                        req = new CampaignStageWinsRequirement(comparison, requirement, data.campaignType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    case CAMPAIGN_STAGE_LAST_WIN:
                        req = new CampaignStageLastWinRequirement(comparison, requirement, data.campaignType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    case CAMPAIGN_STAGE_BEST_STARS:
                        req = new CampaignStageBestStarsRequirement(comparison, requirement, data.campaignType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    case CAMPAIGN_STAGE_WINS_AT_BEST_STARS:
                        req = new CampaignStageWinsAtBestStarsRequirement(comparison, requirement, data.campaignType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    case GUILD_ID:
                        req = new GuildIDRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case MOON_PHASE:
                        req = new MoonPhaseRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case CHAPTER_COUNT:
                        req = new CampaignChapterCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case RUNES_UNLOCKED:
                        req = new RunesUnlockedRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case EXPERT_CHAPTER_COUNT:
                        req = new CampaignExpertChapterCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case USER_FLAG:
                        req = new UserFlagRequirement(comparison, requirement, PackUtil.tryValueOf(UserFlag.class, data.extra, null), numerExpr, denomExpr);
                        break;
                    case USER_COUNT:
                        // QUEST_VALUE becomes a null requirement string, so ComparisonRequirement
                        // builds no parser and getValue reads each quest's own VALUE column
                        // instead. Only the cases that contain this check support QUEST_VALUE.
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new UserCountRequirement(comparison, requirement, PackUtil.tryValueOf(UserFlag.class, data.extra, null), numerExpr, denomExpr);
                        break;
                    case QUEST_COMPLETION_COUNT:
                        // EXTRA picks the quest to count: CURRENT maps to -3, PREVIOUS to -1 and
                        // QUEST_EXTRA to -2; any other text is read as a quest ID, with blank or
                        // malformed text giving 0. The negative codes are resolved per quest in
                        // getProperty.
                        int id;
                        if(data.extra.equals("CURRENT")) {
                            id = -3;
                        }
                        else if(data.extra.equals("PREVIOUS")) {
                            id = -1;
                        }
                        else if(data.extra.equals("QUEST_EXTRA")) {
                            id = -2;
                        }
                        else {
                            id = getOptionalInt(data.extra);
                        }
                        req = new QuestCompletionCountRequirement(comparison, requirement, id, numerExpr, denomExpr);
                        break;
                    case QUEST_LAST_COMPLETED:
                        // Same EXTRA codes as QUEST_COMPLETION_COUNT, resolved per quest by
                        // QuestLastCompletedRequirement.
                        int questID;
                        if(data.extra.equals("CURRENT")) {
                            questID = -3;
                        }
                        else if(data.extra.equals("PREVIOUS")) {
                            questID = -1;
                        }
                        else if(data.extra.equals("QUEST_EXTRA")) {
                            questID = -2;
                        }
                        else {
                            questID = getOptionalInt(data.extra);
                        }
                        req = new QuestLastCompletedRequirement(comparison, requirement, questID, numerExpr, denomExpr);
                        break;
                    case HERO_COUNT:
                        // EXTRA chooses the class: QUEST_EXTRA defers the hero name to each quest,
                        // a UnitType name checks that one hero, and anything else, blank included,
                        // counts every hero.
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if(data.extra.equals("QUEST_EXTRA")) {
                            req = new HasHeroRequirement(comparison, requirement, null, numerExpr, denomExpr);
                            break;
                        }
                        // An unknown name falls back to UnitType.DEFAULT, which selects the plain
                        // hero count.
                        UnitType heroRequirement = PackUtil.tryValueOf(UnitType.class, data.extra, UnitType.DEFAULT);
                        if (heroRequirement == UnitType.DEFAULT) {
                            req = new HeroCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        }
                        else {
                            req = new HasHeroRequirement(comparison, requirement, heroRequirement, numerExpr, denomExpr);
                        }
                        break;
                    case HERO_COUNT_AT_RARITY:
                        // QUEST_EXTRA reads the minimum rarity from the quest; a Rarity name fixes
                        // it; anything else counts every hero.
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            req = new RarityFilteredHeroCountRequirement(comparison, requirement, null, numerExpr, denomExpr);
                            break;
                        }
                        Rarity minRarity = PackUtil.tryValueOf(Rarity.class, data.extra, Rarity.DEFAULT);
                        if (minRarity == Rarity.DEFAULT) {
                            req = new HeroCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        }
                        else {
                            req = new RarityFilteredHeroCountRequirement(comparison, requirement, minRarity, numerExpr, denomExpr);
                        }
                        break;
                    case HERO_COUNT_AT_STARS:
                        // A positive EXTRA is a minimum star count. 0, blank or malformed text
                        // fall back to counting every hero, and QUEST_EXTRA passes -1 so the
                        // minimum is read from the quest when checked.
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            req = new StarsFilteredHeroCountRequirement(comparison, requirement, -1, numerExpr, denomExpr);
                            break;
                        }
                        int minStars = getOptionalInt(data.extra);
                        if (minStars <= 0) {
                            req = new HeroCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        }
                        else {
                            req = new StarsFilteredHeroCountRequirement(comparison, requirement, minStars, numerExpr, denomExpr);
                        }
                        break;
                    case HERO_COUNT_AT_LEVEL:
                        // Same scheme as HERO_COUNT_AT_STARS, with a minimum hero level instead of
                        // stars.
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            req = new LevelFilteredHeroCountRequirement(comparison, requirement, -1, numerExpr, denomExpr);
                            break;
                        }
                        int minLevel = getOptionalInt(data.extra);
                        if (minLevel <= 0) {
                            req = new HeroCountRequirement(comparison, requirement, numerExpr, denomExpr);
                        }
                        else {
                            req = new LevelFilteredHeroCountRequirement(comparison, requirement, minLevel, numerExpr, denomExpr);
                        }
                        break;
                    case ITEM_COUNT:
                        // An EXTRA that is neither QUEST_EXTRA nor an ItemType name leaves req
                        // null, so getRequirement returns null and caches nothing for this row.
                        if (data.extra.equals("QUEST_EXTRA")) {
                            req = new ItemCountRequirement(comparison, requirement, null, numerExpr, denomExpr);
                        }
                        else {
                            ItemType itemRequirement = PackUtil.tryValueOf(ItemType.class, data.extra, ItemType.DEFAULT);
                            if (itemRequirement != ItemType.DEFAULT) {
                                req = new ItemCountRequirement(comparison, requirement, itemRequirement, numerExpr, denomExpr);
                            }
                        }
                        break;
                    case HERO_AT_RARITY:
                        // There is no QUEST_EXTRA branch here: the rarity comes only from this
                        // row's EXTRA, and an unknown name becomes Rarity.DEFAULT.
                        req = new HasHeroAtRarityRequirement(comparison, requirement, PackUtil.tryValueOf(Rarity.class, data.extra, Rarity.DEFAULT), numerExpr, denomExpr);
                        break;
                    case QUEST_COUNT:
                        // QUEST_EXTRA leaves the counter key null, and
                        // QuestCountRequirement.getKey then uses the quest's EXTRA as the counter
                        // name.
                        String questRequirementExtra;
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if(data.extra.equals("QUEST_EXTRA")) {
                            questRequirementExtra = null;
                        }
                        else {
                            questRequirementExtra = data.extra;
                        }
                        req = new QuestCountRequirement(comparison, requirement, questRequirementExtra, numerExpr, denomExpr);
                        break;
                    // Like QUEST_COUNT, but the counter is reset at each daily rollover.
                    case DAILY_QUEST_COUNT:
                        String dailyQuestRequirementExtra;
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            dailyQuestRequirementExtra = null;
                        }
                        else {
                            dailyQuestRequirementExtra = data.extra;
                        }
                        req = new DailyQuestCountRequirement(comparison, requirement, dailyQuestRequirementExtra, numerExpr, denomExpr);
                        break;
                    // countIsGood true: the requirement counts consecutive days with progress.
                    case CONSEC_QUEST_COUNT:
                        String consecutiveQuestRequirementExtra;
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            consecutiveQuestRequirementExtra = null;
                        }
                        else {
                            consecutiveQuestRequirementExtra = data.extra;
                        }
                        req = new ConsecutiveDailyQuestCountRequirement(comparison, requirement, consecutiveQuestRequirementExtra, numerExpr, denomExpr, true);
                        break;
                    // Like QUEST_COUNT, but the counter key is prefixed per quest with SACRIFICE_,
                    // and the unprefixed key names the item or resource being sacrificed.
                    case SAC_QUEST_COUNT:
                        String sacrificeQuestRequirementExtra;
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            sacrificeQuestRequirementExtra = null;
                        }
                        else {
                            sacrificeQuestRequirementExtra = data.extra;
                        }
                        req = new SacrificeQuestCountRequirement(comparison, requirement, sacrificeQuestRequirementExtra, numerExpr, denomExpr);
                        break;
                    // Consecutive-day counting over a per-quest sacrifice key; the countIsGood
                    // mode is fixed by the subclass constructor.
                    case SAC_CONSEC_QUEST_COUNT:
                        String consecSacQuestRequirementExtra;
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            consecSacQuestRequirementExtra = null;
                        }
                        else {
                            consecSacQuestRequirementExtra = data.extra;
                        }
                        req = new SacrificeConsecutiveDailyQuestCountRequirement(comparison, requirement, consecSacQuestRequirementExtra, numerExpr, denomExpr);
                        break;
                    // countIsGood false: the same class counts consecutive days without progress.
                    case NOT_CONSEC_QUEST_COUNT:
                        String notConsecutiveQuestRequirementExtra;
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            notConsecutiveQuestRequirementExtra = null;
                        }
                        else {
                            notConsecutiveQuestRequirementExtra = data.extra;
                        }
                        req = new ConsecutiveDailyQuestCountRequirement(comparison, requirement, notConsecutiveQuestRequirementExtra, numerExpr, denomExpr, false);
                        break;
                    // EXTRA gives the minimum rarity, and QUEST_EXTRA reads it from each quest;
                    // unknown names become Rarity.DEFAULT.
                    case HERO_COUNT_MAX_ENCHANT:
                        if (requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        if (data.extra.equals("QUEST_EXTRA")) {
                            req = new RarityFilteredHeroEnchantCountRequirement(comparison, requirement, null, numerExpr, denomExpr);
                        }
                        else {
                            req = new RarityFilteredHeroEnchantCountRequirement(comparison, requirement, PackUtil.tryValueOf(Rarity.class, data.extra, Rarity.DEFAULT), numerExpr, denomExpr);
                        }
                        break;
                    // The property is the content's maximum team level, not the user's own level.
                    case MAX_TEAM_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new MaxTeamLevelRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case TOTAL_POWER:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new TotalPowerRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case TOTAL_STARS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new TotalStarsRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case VIP_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new VipLevelRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    // EXTRA names the chest type whose roll counters are summed; QUEST_EXTRA takes
                    // it from the quest.
                    case OPENED_CHESTS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String chestType;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            chestType = null;
                        }
                        else {
                            chestType = data.extra;
                        }
                        req = new OpenedChestsRequirement(comparison, requirement, chestType, numerExpr, denomExpr);
                        break;
                    // Fight pit and coliseum rows differ only in the ArenaType passed; EXTRA names
                    // the tier.
                    case FIGHT_PIT_TIER_AND_DIVISION:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String tier;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            tier = null;
                        }
                        else {
                            tier = data.extra;
                        }
                        req = new ArenaTierAndDivisionRequirement(comparison, requirement, tier, numerExpr, denomExpr, ArenaType.FIGHT_PIT);
                        break;
                    case COLISEUM_TIER_AND_DIVISION:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String tier2;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            tier2 = null;
                        }
                        else {
                            tier2 = data.extra;
                        }
                        req = new ArenaTierAndDivisionRequirement(comparison, requirement, tier2, numerExpr, denomExpr, ArenaType.COLISEUM);
                        break;
                    // EXTRA holds "number,level", for example 2,5; QUEST_EXTRA takes it from the
                    // quest.
                    case HERO_COUNT_AT_SKILL_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String extraData;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            extraData = null;
                        }
                        else {
                            extraData = data.extra;
                        }
                        req = new HasHeroAtSkillLevelRequirement(comparison, requirement, extraData, numerExpr, denomExpr);
                        break;
                    case UNIQUE_HERO_AT_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new HasUniqueHeroAtLevelRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    case UNIQUE_HERO_AT_STARS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new HasUniqueHeroAtStarsRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    // No QUEST_VALUE conversion here; the resulting class decides in isSatisfied
                    // from rarity alone and does not use the comparison.
                    case UNIQUE_HERO_AT_RARITY:
                        String extraData1;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            extraData1 = null;
                        }
                        else {
                            extraData1 = data.extra;
                        }
                        req = new HasUniqueHeroAtRarityRequirement(comparison, requirement, extraData1, numerExpr, denomExpr);
                        break;
                    case UNIQUE_HERO_AT_SKILL_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String extraData2;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            extraData2 = null;
                        }
                        else {
                            extraData2 = data.extra;
                        }
                        req = new HasUniqueHeroAtSkillLevelRequirement(comparison, requirement, extraData2, numerExpr, denomExpr);
                        break;
                    // EXTRA names a SkillType; the property is the quest hero's level in that
                    // skill.
                    case UNIQUE_HERO_UNIQUE_SKILL_AT_SKILL_LEVEL:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String extraData3;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            extraData3 = null;
                        }
                        else {
                            extraData3 = data.extra;
                        }
                        req = new HasUniqueHeroUniqueSkillAtSkillLevelRequirement(comparison, requirement, extraData3, numerExpr, denomExpr);
                        break;
                    // EXTRA holds "mode,difficulty", for example RUNES,2; QUEST_EXTRA takes it
                    // from the quest.
                    case GAMEMODE_COMPLETION_COUNT:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String extra;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            extra = null;
                        }
                        else {
                            extra = data.extra;
                        }
                        req = new GameModeCompletionCountRequirement(comparison, requirement, extra, numerExpr, denomExpr);
                        break;
                    // The chapter, level and unit type passed here come from this requirement row,
                    // but the built class reads those values from the quest row instead.
                    case BOSS_PIT_WINS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new BossPitWinsRequirement(comparison, requirement, data.unitType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    // EXTRA holds a contest event ID; QUEST_EXTRA takes it from the quest.
                    case CONTEST_AVAILABLE:
                        String contestAvailExtra;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            contestAvailExtra = null;
                        }
                        else {
                            contestAvailExtra = data.extra;
                        }
                        req = new ContestAvailableRequirement(comparison, requirement, contestAvailExtra, numerExpr, denomExpr);
                        break;
                    case CONTEST_POINTS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String contestExtra;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            contestExtra = null;
                        }
                        else {
                            contestExtra = data.extra;
                        }
                        req = new ContestPointsRequirement(comparison, requirement, contestExtra, numerExpr, denomExpr);
                        break;
                    // As with BOSS_PIT_WINS, the built class reads its difficulty from the quest
                    // row rather than from the values passed here.
                    case BOSS_BATTLE_WINS:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        req = new BossBattleWinRequirement(comparison, requirement, data.unitType, data.campaignChapter, data.campaignLevel, numerExpr, denomExpr);
                        break;
                    // EXTRA holds "difficulty,stage", for example 2,5; QUEST_EXTRA takes it from
                    // the quest.
                    case EXPEDITION_STAGE_COMPLETION_COUNT:
                        if(requirement.equals("QUEST_VALUE")) {
                            requirement = null;
                        }
                        String expeditionExtra;
                        if(data.extra.equals("QUEST_EXTRA")) {
                            expeditionExtra = null;
                        }
                        else {
                            expeditionExtra = data.extra;
                        }
                        req = new ExpeditionStageCompletionCountRequirement(comparison, requirement, expeditionExtra, numerExpr, denomExpr);
                        break;
                    // Satisfied in every build type except RELEASE, whatever the operation and
                    // value.
                    case DEBUG_ONLY:
                        req = new DebugOnlyRequirement(comparison, requirement, numerExpr, denomExpr);
                        break;
                    // Every Property constant has a case above, so this is reached only if a
                    // constant is added without a matching case; the first row using it then
                    // throws when built.
                    default:
                        throw new AssertionError();
                }
                return req;
            }
            // Reached when the operation is neither OR nor AND and PROPERTY was missing or
            // unrecognised.
            return null;
        }

        /**
         * Returns the quest requirement with the provided ID, creating and caching it on first use.
         * @param id The quest requirement's ID, correlating with a row in questreqstats.tab
         * @return the requirement associated with the given ID, or null if nothing has been registered.
         */
        public IQuestReq getRequirement(String id) {
            // Ignore a leading underscore
            if (id.startsWith("_")) {
                id = id.substring(1);
            }
            IQuestReq req = cachedReqs.get(id);
            // Failed builds, whether from a missing row or a null result from createRequirement,
            // are not cached, so the lookup repeats on each call and keeps returning null.
            if (req == null) {
                QuestReqData data = reqData.get(id);
                if (data != null) {
                    req = createRequirement(data);
                    if (req != null) {
                        cachedReqs.put(id, req);
                    }
                }
            }
            return req;
        }

        /**
         * Defines the data structures required for parseStats to work.
         */
        protected void initStats(int numStats, int numCols) {
            // getRequirement and saveStat both read these maps, so they must exist before the
            // first row is parsed.
            reqData = new HashMap<String, RequirementStats.QuestReqData>();
            cachedReqs = new HashMap<String, IQuestReq>();
        }

        @Override
        protected void saveStat(String id, Col col, String val) {
            // Reading a cell for an ID already seen drops any object built from the older data, so
            // the next getRequirement call rebuilds it.
            QuestReqData data = reqData.get(id);
            if (data == null) {
                data = new QuestReqData();
                reqData.put(id, data);
            }
            else {
                cachedReqs.remove(id);
            }
            switch (col) {
                case PROPERTY:
                    // An unknown name leaves property null, so createRequirement builds nothing
                    // unless OPERATION is AND or OR.
                    data.property = PackUtil.tryValueOf(Property.class, val, null);
                    break;
                case OPERATION:
                    data.operation = PackUtil.tryValueOf(Operation.class, val, null);
                    // An unknown operation becomes NOT_ZERO, which is satisfied whenever the
                    // property is non-zero.
                    if (data.operation == null) {
                        LOG.warn("Unrecognized quest requirement Operation: " + val);
                        data.operation = Operation.NOT_ZERO;
                    }
                    break;
                case VALUE:
                    data.value = val;
                    break;
                case EXTRA:
                    data.extra = val;
                    break;
                case PROGRESS_NUM:
                    data.numExpr = getOptionalExpr(val);
                    break;
                case PROGRESS_DENOM:
                    data.denomExpr = getOptionalExpr(val);
                    break;
                case CAMPAIGN_TYPE:
                    // Same split as the quest table: a CampaignType name fills campaignType, and
                    // any other non-blank text is tried as a UnitType.
                    data.campaignType = PackUtil.tryValueOf(CampaignType.class, val, null);
                    // Values that are not campaign types are read as unit types
                    if (data.campaignType == null && !val.isEmpty()) {
                        data.unitType = PackUtil.tryValueOf(UnitType.class, val, null);
                    }
                    break;
                case CAMPAIGN_CHAPTER:
                    data.campaignChapter = getOptionalInt(val);
                    break;
                case CAMPAIGN_LEVEL:
                    data.campaignLevel = getOptionalInt(val);
                    break;
                default:
                    break;
            }
        }

        /**
         * Represents a requirement that is satisfied when all of its delegate requirements are satisfied.
         * If empty, isSatisfied returns true.
         */
        static class AndRequirement extends DelegatingRequirement {

            /**
             * Delegates keep the order of the IDs in EXTRA; that order matters for getValue and
             * for the A to E letters in progress expressions.
             */
            public AndRequirement(List<IQuestReq> delegateReqs, g numerExpr, g denomExpr) {
                super(delegateReqs, numerExpr, denomExpr);
            }

            /**
             * Has no property of its own; progress comes from the delegates, either through the
             * letters A to E in expressions or through getValue.
             */
            @Override
            public long getProperty(IUser<?> user, int questID) {
                return 0;
            }

            @Override
            public long getValue(IUser<?> user, int questID) {
                // Returns the first delegate's value, or 0 when there are no delegates, so the
                // default progress denominator follows the first listed requirement.
                for (IQuestReq req : delegateReqs) {
                    return req.getValue(user, questID);
                }
                return 0;
            }

            /**
             * Stops at the first unsatisfied delegate, so later delegates are not evaluated.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                for (IQuestReq req : delegateReqs) {
                    if (!req.isSatisfied(user, questID)) {
                        return false;
                    }
                }
                return true;
            }
        }

        /* package */ static class ArenaTierAndDivisionRequirement extends ComparisonRequirement {

            /**
             * Tier name, or null to read it from the quest's EXTRA when checked.
             */
            protected String arenaTierName;
            protected ArenaType arenaType;

            protected ArenaTierAndDivisionRequirement(Operation operation, String requirement, String arenaTierName, g numerExpr, g denomExpr, ArenaType arenaType) {
                super(operation, requirement, numerExpr, denomExpr);
                this.arenaTierName = arenaTierName;
                this.arenaType = arenaType;
            }

            /**
             * Both the property and the denominator are fixed at 0, so without progress
             * expressions the progress reads 0 of 0.
             */
            @Override
            public int getProgressDenominator(IUser<?> user, int questID) {
                return 0;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return 0;
            }

            /**
             * The requirement's value, from its own VALUE or the quest's, is passed as the second
             * argument of hasClaimedArenaReward, together with the tier named in EXTRA and this
             * row's arena type.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                int tier = (int) getValue(user, questID);
                String extra = arenaTierName;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null)
                        extra = data.extra;
                }

                // An unknown or missing tier name fails the requirement instead of throwing.
                ArenaTier arenaTier = PackUtil.tryValueOf(ArenaTier.class, extra, null);
                if(arenaTier == null) {
                    return false;
                }
                return user.hasClaimedArenaReward(arenaTier, tier, arenaType);
            }
        }

        /**
         * Default behaviour shared by the requirement classes: the progress numerator comes from
         * getProperty and the denominator from getValue, unless PROGRESS_NUM or PROGRESS_DENOM
         * supplied a g for it.
         */
        abstract /* package */ static class BaseRequirement implements IQuestReq {
            protected g numerExpr;
            protected g denomExpr;

            protected BaseRequirement(g numerExpr, g denomExpr) {
                this.numerExpr = numerExpr;
                this.denomExpr = denomExpr;
            }

            /**
             * Nothing is created by default; counter-based requirements override this to add their
             * counters.
             */
            @Override
            public void ensureQuestStarted(IUser<?> user, int questID) {}

            /**
             * Example without expressions: a team level requirement with value 10 shows a
             * denominator of 10.
             */
            @Override
            public int getProgressDenominator(IUser<?> user, int questID) {
                if (denomExpr == null) {
                    return (int) getValue(user, questID);
                }
                else {
                    // Locks the shared g so that the variables set by inputProgressDenomVars and
                    // the a() read belong to the same call.
                    synchronized (denomExpr) {
                        inputProgressDenomVars(user, questID);
                        int ret = (int) denomExpr.a();
                        return ret;
                    }
                }
            }

            /**
             * Example without expressions: a user at team level 7 shows a numerator of 7.
             */
            @Override
            public int getProgressNumerator(IUser<?> user, int questID) {
                if (numerExpr == null) {
                    return (int) getProperty(user, questID);
                }
                else {
                    synchronized (numerExpr) {
                        inputProgressNumerVars(user, questID);
                        int ret = (int) numerExpr.a();
                        return ret;
                    }
                }
            }

            /**
             * With the examples above, the format receives 7 and 10; the wording of the fraction
             * comes from Strings.QUEST_PROGRESS_FRACTION.
             */
            @Override
            public String getProgressString(IUser<?> user, int questID) {
                int numer = getProgressNumerator(user, questID);
                int denom = getProgressDenominator(user, questID);

                return Strings.QUEST_PROGRESS_FRACTION.format(numer, denom);
            }

            /**
             * The left-hand side of the comparison, read from the user or from game content.
             */
            protected abstract long getProperty(IUser<?> user, int questID);

            /**
             * Non-sacrifice requirements report no item, which getSacrificeItem skips past.
             */
            @Override
            public ItemType getSacrificeItem(int questID) {
                return null;
            }

            @Override
            public ResourceType getSacrificeResource(int questID) {
                return null;
            }

            /**
             * P receives this requirement's property and V its value, so a progress expression can
             * scale or cap either one.
             */
            protected void inputProgressDenomVars(IUser<?> user, int questID) {
                Set<String> vars = denomExpr.b();
                if (vars.contains("P")) {
                    denomExpr.a("P", getProperty(user, questID));
                }
                if (vars.contains("V")) {
                    denomExpr.a("V", getValue(user, questID));
                }
            }

            protected void inputProgressNumerVars(IUser<?> user, int questID) {
                Set<String> vars = numerExpr.b();
                if (vars.contains("P")) {
                    numerExpr.a("P", getProperty(user, questID));
                }
                if (vars.contains("V")) {
                    numerExpr.a("V", getValue(user, questID));
                }
            }

            /**
             * Completion is automatic unless a subclass says otherwise.
             */
            @Override
            public boolean isAutoComplete(IUser<?> user, int questID) {
                return true;
            }

            @Override
            public boolean isAutoStart(IUser<?> user, int questID) {
                return true;
            }
            
            /**
             * Requirements without counters count as started.
             */
            @Override
            public boolean isStarted(IUser<?> user, int questID) {
                return true;
            }

            @Override
            public boolean isTime() {
                return false;
            }
            
            @Override
            public void onDailyReset(IUser<?> user, int questID) {}	        

            /**
             * Clears the quest's viewed counter once the quest completes, so the counter does not
             * outlive the quest.
             */
            @Override
            public void onQuestCompleted(IUser<?> user, int questID) {
                user.removeQuestCounter(QuestHelper.getViewedKey(questID));
            }
            
            @Override
            public void onQuestStarted(IUser<?> user, int questID) {}

            /**
             * Most requirements do not ask for daily progress.
             */
            @Override
            public boolean requiresProgressToday(IUser<?> user, int questID) {
                return false;
            }
        }

        /* package */ static class BossBattleWinRequirement extends ComparisonRequirement {
            /**
             * The unit type, chapter and level arguments are not stored; getProperty reads the
             * quest's own campaignLevel instead.
             */
            protected BossBattleWinRequirement(Operation operation, String requirement, UnitType unitType, int chapter,
                    int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Returns 0 for unknown quests; otherwise the user's daily uses under boss_battle_win
             * once the loop finds any difficulty whose index is at least the quest's.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                QuestData data = INSTANCE.allQuests.get(questID);
                if (data == null) {
                    return 0;
                }
                ModeDifficulty difficulty = ModeDifficulty.get(data.campaignLevel);

                int wins = 0;

                for (ModeDifficulty diff : ModeDifficulty.valuesCached()) {
                    if (diff.getIndex() >= difficulty.getIndex()) {
                        wins = user.getDailyUses("boss_battle_win");
                    }
                }

                return wins;
            }
        }

        /* package */ static class BossPitWinsRequirement extends ComparisonRequirement {
            /**
             * The unit type, chapter and level arguments are not stored; getProperty reads them
             * from the quest row instead.
             */
            protected BossPitWinsRequirement(Operation operation, String requirement, UnitType unitType, int chapter,
                    int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Uses the quest's unit type and campaignChapter, with its campaignLevel turned into a
             * ModeDifficulty as the lowest difficulty to count.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                QuestData data = INSTANCE.allQuests.get(questID);
                if (data == null) {
                    return 0;
                }
                ModeDifficulty difficulty = ModeDifficulty.get(data.campaignLevel);

                // Highest win count at or above the specified difficulty level
                int wins = 0;

                // Example: 2 wins at difficulty index 1 and 5 at index 2 give 5 for a quest at
                // index 1, and 5 for a quest at index 2; harder difficulties the user has not won
                // add 0.
                for (ModeDifficulty diff : ModeDifficulty.valuesCached()) {
                    if (diff.getIndex() >= difficulty.getIndex()) {
                        int diffWins = user.getBossPit().getWins(data.unitType, data.campaignChapter, diff);
                        if (diffWins > wins) {
                            wins = diffWins;
                        }
                    }
                }

                return wins;
            }
        }

        /* package */ static class CampaignChapterCountRequirement extends ComparisonRequirement {

            /**
             * Compares the number of chapters the content makes available with the quest's
             * chapter.
             */
            protected CampaignChapterCountRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Content-wide, so every user sees the same property.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return ContentHelper.getStats().getNumChaptersAvailable();
            }

            /**
             * Overrides any VALUE expression: the quest's zero-based chapter plus one. Example: a
             * quest for chapter 2 gives 3, so GREATER_OR_EQUAL passes once 3 or more chapters are
             * available.
             */
            @Override
            public long getValue(IUser<?> user, int questID) {
                QuestData data = INSTANCE.allQuests.get(questID);
                return (data != null) ? data.campaignChapter + 1 : 0;
            }
        }

        /* package */ static class CampaignExpertChapterCountRequirement extends CampaignChapterCountRequirement {

            protected CampaignExpertChapterCountRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Same comparison against the number of expert chapters available.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return ContentHelper.getStats().getNumExpertChaptersAvailable();
            }
        }
        
        /* package */ static class CampaignStageBestStarsRequirement extends ComparisonRequirement {
            /**
             * Stage coordinates from the requirement row; when its type is null, the quest's own
             * campaign stage is used instead.
             */
            private int chapter;
            private int level;
            private CampaignType type;

            protected CampaignStageBestStarsRequirement(Operation operation, String requirement, CampaignType type, int chapter, int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.type = type;
                this.chapter = chapter;
                this.level = level;
            }

            /**
             * Best star count the user has reached on the chosen stage.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                ICampaignLevelStatus levelStatus;
                if(type == null)
                    levelStatus = getCampaignLevelStatus(questID, user);
                else
                    levelStatus = user.getCampaignLevel(type, chapter, level);
                return levelStatus.getStars();
            }
        }
        
        /* package */ static class CampaignStageLastWinRequirement extends ComparisonRequirement {
            /**
             * Same stage selection as CampaignStageBestStarsRequirement.
             */
            private int chapter;
            private int level;
            private CampaignType type;

            protected CampaignStageLastWinRequirement(Operation operation, String requirement, CampaignType type, int chapter, int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.type = type;
                this.chapter = chapter;
                this.level = level;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                ICampaignLevelStatus levelStatus;
                if(type == null)
                    levelStatus = getCampaignLevelStatus(questID, user);
                else
                    levelStatus = user.getCampaignLevel(type, chapter, level);
                // Time of the last win, suited to the SAME_DAY family of operations.
                return levelStatus.getLastWinTime();
            }
        }

        /* package */ static class CampaignStageWinsAtBestStarsRequirement extends ComparisonRequirement {
            /**
             * Same stage selection as CampaignStageBestStarsRequirement.
             */
            private int chapter;
            private int level;
            private CampaignType type;

            protected CampaignStageWinsAtBestStarsRequirement(Operation operation, String requirement, CampaignType type, int chapter, int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.type = type;
                this.chapter = chapter;
                this.level = level;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                ICampaignLevelStatus levelStatus;
                if(type == null)
                    levelStatus = getCampaignLevelStatus(questID, user);
                else
                    levelStatus = user.getCampaignLevel(type, chapter, level);
                // Number of wins at the stage's current star level.
                return levelStatus.getWinsAtCurrentStars();
            }
        }
        
        /* package */ static class CampaignStageWinsRequirement extends ComparisonRequirement {
            /**
             * Same stage selection as CampaignStageBestStarsRequirement.
             */
            private int chapter;
            private int level;
            private CampaignType type;

            protected CampaignStageWinsRequirement(Operation operation, String requirement, CampaignType type, int chapter, int level, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.type = type;
                this.chapter = chapter;
                this.level = level;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                ICampaignLevelStatus levelStatus;
                if (type == null) {
                    levelStatus = getCampaignLevelStatus(questID, user);
                }
                else {
                    levelStatus = user.getCampaignLevel(type, chapter, level);
                }
                // Total wins on the stage regardless of stars.
                return levelStatus.getTotalWins();
            }
        }

        /**
         * The columns of questreqstats.tab.
         */
        public enum Col {
            /**
             * Property name; unknown names build no requirement unless OPERATION is AND or OR.
             */
            PROPERTY,
            /**
             * Operation name; unknown names become NOT_ZERO.
             */
            OPERATION,
            /**
             * Comparison value text, or QUEST_VALUE where supported to use the quest's VALUE
             * column.
             */
            VALUE,
            /**
             * Per-row argument such as a key, type name, delegate ID list or comma list;
             * QUEST_EXTRA defers it to the quest.
             */
            EXTRA,
            /**
             * Optional g for the progress numerator.
             */
            PROGRESS_NUM,
            /**
             * Optional g for the progress denominator.
             */
            PROGRESS_DENOM,
            /**
             * Campaign type for stage requirements, or otherwise a UnitType name.
             */
            CAMPAIGN_TYPE,
            /**
             * Chapter for stage requirements; blank gives 0.
             */
            CAMPAIGN_CHAPTER,
            /**
             * Level for stage requirements; blank gives 0.
             */
            CAMPAIGN_LEVEL
        }

        /**
         * Compares the requirement's property against its value using the given operation.
         * The value expression may use H, M and S (one hour, minute and second in milliseconds).
         */
        abstract /* package */ static class ComparisonRequirement extends BaseRequirement {
            /**
             * Operation applied with the property on the left and the value on the right.
             */
            protected Operation comparison;
            /**
             * g built once from VALUE and shared by every quest using this row; null when VALUE
             * was blank or converted from QUEST_VALUE.
             */
            protected g parser;

            protected ComparisonRequirement(Operation comparison, String requirement, g numerExpr, g denomExpr) {
                super(numerExpr, denomExpr);
                this.comparison = comparison;
                // Without a parser, getValue falls back to the quest's VALUE column.
                if (requirement != null && !requirement.isEmpty()) {
                    parser = new g(requirement);
                    Set<String> vars = parser.b();
                    // These three are fixed, so they are set once here: H is 3600000, M is 60000
                    // and S is 1000. S here is unrelated to the S used in reward quantities, which
                    // lives on a different g.
                    if (vars.contains("H")) {
                        parser.a("H", TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS));
                    }
                    if (vars.contains("M")) {
                        parser.a("M", TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES));
                    }
                    if (vars.contains("S")) {
                        parser.a("S", TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS));
                    }
                }
            }

            @Override
            public long getValue(IUser<?> user, int questID) {
                // One parser serves every user and quest on this row, so the per-user inputVars
                // calls and the a() read run under its lock together.
                if (parser != null) {
                    synchronized (parser) {
                        inputVars(user);
                        long ret = (long) parser.a();
                        return ret;
                    }
                }
                // Without a parser the value is the quest's VALUE parsed as a long, or 0 when
                // blank or when the quest is unknown.
                QuestData data = INSTANCE.allQuests.get(questID);
                if (data == null) {
                    return 0;
                }
                if (data.value != null && !data.value.isEmpty()) {
                    return Long.parseLong(data.value);
                }
                return 0;
            }

            /**
             * Sets the time-dependent and user-dependent letters just before each read; the H, M
             * and S constants were set in the constructor.
             */
            protected void inputVars(IUser<?> user) {
                Set<String> vars = parser.b();
                // T is the current server time and Z the time since midnight on the server clock.
                if (vars.contains("T")) {
                    parser.a("T", TimeUtil.serverTimeNow());
                }
                if (vars.contains("Z")) {
                    parser.a("Z", TimeUtil.timeSinceMidnight(TimeUtil.serverTimeNow()));
                }
                // O is the user's time zone offset minus the server's.
                if (vars.contains("O")) {
                    parser.a("O", TimeUtil.getUserTimeZoneOffset(user) - TimeUtil.getServerTimeZoneOffset());
                }
                if (vars.contains("U")) {
                    // Users with the BETA_0_2 flag get plain server time for U instead of the
                    // user-adjusted server time.
                    if (!user.hasFlag(UserFlag.BETA_0_2)) {
                        parser.a("U", TimeUtil.getUserServerTime(user));
                    }
                    else {
                        parser.a("U", TimeUtil.serverTimeNow());
                    }
                }
                // Q is the VIP table's stamina hours value for the user's VIP level.
                if (vars.contains("Q")) {
                    parser.a("Q", VIPStats.getValue(user.getVIPLevel(), VIPFeature.STAMINA_HOURS));
                }
            }

            /**
             * Example: GREATER_OR_EQUAL with a team level property of 12 and a value of 10 is
             * satisfied; with 9 it is not.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                long property = getProperty(user, questID);
                long value = getValue(user, questID);
                return comparison.isSatisfied(user, property, value);
            }
        }
        
        /* package */ static class ConsecutiveDailyQuestCountRequirement extends QuestCountRequirement {
            
            /**
             * True counts consecutive days with progress, false counts consecutive days without
             * it; the same two counters are read either way.
             */
            protected boolean countIsGood;
            
            protected ConsecutiveDailyQuestCountRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr, boolean countIsGood) {
                super(operation, requirement, key, numerExpr, denomExpr);
                this.countIsGood = countIsGood;
            }

            /**
             * Adds the day counter next to the regular counter, each only if it is missing.
             */
            @Override
            public void ensureQuestStarted(IUser<?> user, int questID) {
                super.ensureQuestStarted(user, questID);
                user.addQuestCounterIfNotExists(getDayKey(questID), questID);
            }

            /**
             * Example: a counter key ABC gives the day counter ABC_DAYS; the sacrifice subclass
             * turns this into SACRIFICE_ABC_42_DAYS.
             */
            protected String getDayKey(int questID) {
                String key = getKey(questID);
                key += "_DAYS";
                return key;
            }
            
            /**
             * countIsGood: 4 recorded days plus progress today gives 5, and no progress today
             * gives 4. Otherwise: any progress today gives 0, and none gives the stored day count,
             * for example 6.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long ret = 0;
                long count = user.getQuestCounter(getKey(questID));
                if(countIsGood) {
                    int daysCount = user.getQuestCounter(getDayKey(questID));
                    ret = daysCount + ((count > 0) ? 1 : 0);
                }
                else {
                    if(count > 0) {
                        ret = 0;
                    }
                    else {
                        ret = user.getQuestCounter(getDayKey(questID));
                    }
                }
                return ret;
            }

            /**
             * Only the progress-counting mode starts by itself.
             */
            @Override
            public boolean isAutoStart(IUser<?> user, int questID) {
                return countIsGood;
            }
            
            /**
             * A quest counts as started only once its day counter exists.
             */
            @Override
            public boolean isStarted(IUser<?> user, int questID) {
                return user.hasQuestCounter(getDayKey(questID)) && super.isStarted(user, questID);
            }

            /**
             * With progress today, countIsGood increments the day counter while the other mode
             * passes 0 to addQuestCounter; without progress the two branches swap. The day counter
             * is decided first, because it depends on today's count, which is then reset.
             */
            @Override
            public void onDailyReset(IUser<?> user, int questID) {
                long count = user.getQuestCounter(getKey(questID));
                if(count > 0) {
                    if(!countIsGood) {
                        user.addQuestCounter(getDayKey(questID), 0);
                    }
                    else {
                        user.incQuestCounter(getDayKey(questID));
                    }
                }
                else {
                    if(countIsGood) {
                        user.addQuestCounter(getDayKey(questID), 0);
                    }
                    else {
                        user.incQuestCounter(getDayKey(questID));
                    }
                }
                // Today's counter is set to 0 only after the day counter has been updated from it.
                user.setQuestCounter(getKey(questID), 0);
            }

            /**
             * Removes the day counter along with the regular counter and the viewed key.
             */
            @Override
            public void onQuestCompleted(IUser<?> user, int questID) {
                super.onQuestCompleted(user, questID);
                user.removeQuestCounter(getDayKey(questID));
            }

            /**
             * Creates the day counter at 0 next to the regular counter.
             */
            @Override
            public void onQuestStarted(IUser<?> user, int questID) {
                super.onQuestStarted(user, questID);
                user.addQuestCounter(getDayKey(questID), 0);
            }

            /**
             * True only in countIsGood mode when nothing is counted today yet but the progress
             * numerator is above 0. Example: a 4-day streak with no progress today reports true,
             * while a fresh quest at 0 reports false.
             */
            @Override
            public boolean requiresProgressToday(IUser<?> user, int questID) {
                long count = user.getQuestCounter(getKey(questID));
                boolean ret = false;
                if(count > 0) {
                    if(countIsGood) {
                        // nothing to do, return the default return value
                    }
                }
                else {
                    if(countIsGood) {
                        // no progress counted yet today, so any progress means progress is required today
                        int progress = getProgressNumerator(user, questID);
                        if(progress > 0) {
                            ret = true;
                        }
                    }
                }
                return ret;
            }
        }
        
        /* package */ static class ContestAvailableRequirement extends ComparisonRequirement {

            /**
             * Contest event ID text, or null to read it from the quest's EXTRA.
             */
            private String extraData;
            
            protected ContestAvailableRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return 0;
            }

            /**
             * Ignores the comparison: satisfied only when the user has a contest and its event ID
             * equals the parsed ID. Blank or malformed text gives -1.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                long value = -1;
                if(extra != null && !extra.isEmpty()) {
                    try {
                        value = Long.parseLong(extra);
                    }
                    catch(NumberFormatException e) {
                        LOG.warn("Malformed long: " + extra + " (using default)");
                    }
                }
                ContestInfo contest = SpecialEventsHelper.getContestForUser(user);
                if(contest != null) {
                    if(value == contest.eventInfo.eventID) {
                        return true;
                    }
                }
                return false;
            }            
        }
        
        /* package */ static class ContestParticipationCountRequirement extends ComparisonRequirement {
            
            protected ContestParticipationCountRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long ret = 0;
                UnitType unitType = getUnitType(questID);
                if(unitType != null) {
                    IHero hero = user.getHero(unitType);
                    if(hero != null) {
                        ret = hero.getStars();
                    }
                }
                return ret;
            }
        }
        
        /* package */ static class ContestPointsRequirement extends ComparisonRequirement {

            /**
             * Contest event ID text, or null to read it from the quest's EXTRA.
             */
            private String extraData;
            
            protected ContestPointsRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Parses the event ID like ContestAvailableRequirement; with a valid ID the property
             * is the user's points in that contest.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                long value = -1;
                if(extra != null && !extra.isEmpty()) {
                    try {
                        value = Long.parseLong(extra);
                    }
                    catch(NumberFormatException e) {
                        LOG.warn("Malformed long: " + extra + " (using default)");
                    }
                }
                // -1 marks a missing or malformed ID, which gives 0 points without asking the
                // user.
                if(value != -1) {
                    return user.getContestData(value).getPoints();
                }
                return 0;
            }            
        }

        /* package */ static class DailyChancesRequirement extends ComparisonRequirement {
            
            /**
             * Chance key, or the literal QUEST_EXTRA, which is matched at check time rather than
             * when the requirement is built.
             */
            private String key;

            protected DailyChancesRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.key = key;
            }

            /**
             * QUEST_EXTRA takes the key from the quest's EXTRA; unknown quests give 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                if(key.equals("QUEST_EXTRA")) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data == null) {
                        return 0;
                    }
                    return user.getDailyChances(data.extra);
                }
                else {
                    return user.getDailyChances(key);
                }
            }
        }

        /* package */ static class DailyQuestCountRequirement extends QuestCountRequirement {
            /**
             * A quest counter that resets every day.
             */
            protected DailyQuestCountRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, key, numerExpr, denomExpr);
            }
            
            /**
             * Calls addQuestCounter with 0 on the counter at each daily rollover.
             */
            @Override
            public void onDailyReset(IUser<?> user, int questID) {
                user.addQuestCounter(getKey(questID), 0);
            }
        }
        
        /* package */ static class DailyUsesRequirement extends ComparisonRequirement {
            /**
             * Usage key, or the literal QUEST_EXTRA, which is resolved per quest at check time.
             */
            private String key;

            protected DailyUsesRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.key = key;
            }

            /**
             * QUEST_EXTRA takes the key from the quest's EXTRA; unknown quests give 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                if(key.equals("QUEST_EXTRA")) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data == null) {
                        return 0;
                    }
                    return user.getDailyUses(data.extra);
                }
                else {
                    return user.getDailyUses(key);
                }
            }
        }
        
        /* package */ static class DebugOnlyRequirement extends ComparisonRequirement {
            protected DebugOnlyRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }
    
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return 0;
            }
    
            /**
             * Overrides the comparison entirely, so VALUE and OPERATION have no effect.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                return BuildOptions.BUILD_TYPE != BuildType.RELEASE;
            }
        }

        /**
         * Represents a requirement built from a list of delegate requirements retrieved from RequirementStats.
         * Progress expressions can read up to five delegates as A-E (and a-e).
         */
        abstract /* package */ static class DelegatingRequirement extends BaseRequirement {
            /**
             * Delegates in the order listed in EXTRA; position decides which letter each one gets.
             */
            protected List<IQuestReq> delegateReqs;

            public DelegatingRequirement(List<IQuestReq> delegateReqs, g numerExpr, g denomExpr) {
                super(numerExpr, denomExpr);
                this.delegateReqs = delegateReqs;
            }

            /**
             * Adds the letters A to E on top of P and V.
             */
            @Override
            protected void inputProgressDenomVars(IUser<?> user, int questID) {
                super.inputProgressDenomVars(user, questID);
                Set<String> vars = denomExpr.b();

                // Uppercase letters give delegate denominators here and lowercase give numerators,
                // the reverse of inputProgressNumerVars. Example: with two delegates, A is the
                // first delegate's denominator and b the second's numerator; a sixth delegate gets
                // no letter.
                char letter = 'A';
                for (IQuestReq delegateReq : delegateReqs) {
                    String s = Character.toString(letter);
                    if (vars.contains(s)) {
                        denomExpr.a(s, delegateReq.getProgressDenominator(user, questID));
                    }
                    s = s.toLowerCase(Locale.US);
                    if (vars.contains(s)) {
                        denomExpr.a(s, delegateReq.getProgressNumerator(user, questID));
                    }
                    letter++;
                    if (letter > 'E') {
                        break;
                    }
                }
            }

            /**
             * Uppercase letters give delegate numerators here and lowercase give denominators.
             */
            @Override
            protected void inputProgressNumerVars(IUser<?> user, int questID) {
                super.inputProgressNumerVars(user, questID);
                Set<String> vars = numerExpr.b();

                char letter = 'A';
                for (IQuestReq delegateReq : delegateReqs) {
                    String s = Character.toString(letter);
                    if (vars.contains(s)) {
                        numerExpr.a(s, delegateReq.getProgressNumerator(user, questID));
                    }
                    s = s.toLowerCase(Locale.US);
                    if (vars.contains(s)) {
                        numerExpr.a(s, delegateReq.getProgressDenominator(user, questID));
                    }
                    letter++;
                    if (letter > 'E') {
                        break;
                    }
                }
            }

            /**
             * True as soon as any delegate is time-based, for instance a UserTimeOfDayRequirement.
             */
            @Override
            public boolean isTime() {
                for (IQuestReq delegateReq : delegateReqs) {
                    if (delegateReq.isTime()) {
                        return true;
                    }
                }
                return false;
            }
        }
        
        /* package */ static class ExpeditionStageCompletionCountRequirement extends ComparisonRequirement {
            
            /**
             * "difficulty,stage" text, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected ExpeditionStageCompletionCountRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Example: 2,5 counts completions of stage 5 at ModeDifficulty.get(2). A single entry
             * keeps stage 1, entries past the second are ignored, and blank entries are skipped.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                String[] split = extra.replaceAll("\\s*", "").split(",");
                int count = 0;
                int difficulty = 1;
                int stage = 1;
                for(String s : split) {
                    if(s.isEmpty()) {
                        continue;
                    }
                    count++;
                    if(count == 1) {
                        difficulty = getOptionalInt(s);
                    }
                    else if(count == 2) {
                        stage = getOptionalInt(s);
                    }
                    else {
                        break;
                    }
                }
                long ret;
                // A zero, negative or malformed number in either position gives 0.
                if(difficulty <= 0 || stage <= 0) {
                    ret = 0;
                }
                else {
                    ret = user.getExpeditionStageCompletionCount(ModeDifficulty.get(difficulty), stage);
                }
                return ret;
            }            
        }
        
        /* package */ static class GameModeCompletionCountRequirement extends ComparisonRequirement {
            
            /**
             * "mode,difficulty" text, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected GameModeCompletionCountRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Example: RUNES,2 asks for completions of GameMode.RUNES at ModeDifficulty.get(2);
             * entries past the second are ignored.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                String[] split = extra.replaceAll("\\s*", "").split(",");
                int count = 0;
                GameMode mode = null;
                ModeDifficulty difficulty = null;
                for(String s : split) {
                    if(s.isEmpty()) {
                        continue;
                    }
                    count++;
                    if(count == 1) {
                        mode = PackUtil.tryValueOf(GameMode.class, s, null);
                    }
                    else if(count == 2) {
                        difficulty = ModeDifficulty.get(getOptionalInt(s));
                    }
                    else {
                        break;
                    }
                }
                long ret;
                // An unknown mode name, or a missing difficulty entry, gives 0 without asking the
                // user.
                if(mode == null || difficulty == null) {
                    ret = 0;
                }
                else {
                    ret = user.getGameModeCompetionCount(mode, difficulty);
                }
                return ret;
            }            
        }
        
        /* package */ static class GuildIDRequirement extends ComparisonRequirement {

            protected GuildIDRequirement(Operation operation, String requirement,
                    g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Compares the user's guild ID, for example with NOT_ZERO to require membership in any
             * guild.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return user.getGuildID();
            }
        }

        /* package */ static class HasHeroAtRarityRequirement extends ComparisonRequirement {
            /**
             * Minimum rarity from this row's EXTRA; unknown names become Rarity.DEFAULT.
             */
            private Rarity minRarity;

            protected HasHeroAtRarityRequirement(Operation operation, String requirement, Rarity minRarity, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.minRarity = minRarity;
            }

            /**
             * 1 when the user owns the quest's unit type at a rarity whose ordinal is at least
             * minRarity's, otherwise 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                QuestData data = INSTANCE.allQuests.get(questID);
                if(data == null) {
                    return 0;
                }
                long ret = 0;
                IHero hero = user.getHero(data.unitType);
                if(hero != null) {
                    if(hero.getRarity().ordinal() >= minRarity.ordinal()) {
                        ret = 1;
                    }
                }
                return ret;
            }
        }

        /* package */ static class HasHeroAtSkillLevelRequirement extends ComparisonRequirement {
            /**
             * "number,level" text, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected HasHeroAtSkillLevelRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Counts heroes with at least number skills at level or above. Example: 2,5 counts a
             * hero whose skills are at 6, 5 and 1, since the second skill reaches the target.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                String[] split = extra.replaceAll("\\s*", "").split(",");
                int count = 0;
                int number = 1;
                int level = 1;
                for(String s : split) {
                    if(s.isEmpty()) {
                        continue;
                    }
                    count++;
                    if(count == 1) {
                        number = getOptionalInt(s);
                    }
                    else if(count == 2) {
                        level = getOptionalInt(s);
                    }
                    else {
                        break;
                    }
                }
                long ret;
                if(level <= 0 || number <= 0) {
                    ret = 0;
                }
                else {
                    // Each hero is counted at most once, because the inner loop breaks as soon as
                    // it has enough qualifying skills.
                    count = 0;
                    for(IHero<?> hero : user.getHeroes()) {
                        int subCount = 0;
                        for(Map.Entry<SkillType, Integer> skill : hero.getSkills()) {
                            if(hero.getSkillLevel(skill.getKey()) >= level) {
                                subCount++;
                            }
                            if(subCount >= number) {
                                count++;
                                break;
                            }
                        }
                    }
                    ret = count;
                }
                return ret;
            }
        }

        /* package */ static class HasHeroRequirement extends ComparisonRequirement {
            /**
             * Hero to look for, or null to read the name from the quest's EXTRA.
             */
            private UnitType hero;

            protected HasHeroRequirement(Operation operation, String requirement, UnitType hero, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.hero = hero;
            }

            /**
             * 1 if the user owns the hero, else 0; an unknown name in the quest's EXTRA gives 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                if (hero == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    UnitType target = (data != null)
                            ? PackUtil.tryValueOf(UnitType.class, data.extra, null)
                            : null;
                    return (target != null)
                            ? ((user.getHero(target) == null) ? 0 : 1)
                            : 0;
                }
                else {
                    return (user.getHero(hero) == null) ? 0 : 1;
                }
            }
        }

        /* package */ static class HasUniqueHeroAtLevelRequirement extends ComparisonRequirement {

            protected HasUniqueHeroAtLevelRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * The level of the quest's own unit type hero, or 0 when the quest has no unit type or
             * the user lacks that hero.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long ret = 0;
                UnitType unitType = getUnitType(questID);
                if(unitType != null) {
                    IHero hero = user.getHero(unitType);
                    if(hero != null) {
                        ret = hero.getLevel();
                    }
                }
                return ret;
            }
        }

        /* package */ static class HasUniqueHeroAtRarityRequirement extends ComparisonRequirement {

            /**
             * Rarity name, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected HasUniqueHeroAtRarityRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Property and denominator are fixed at 0; only isSatisfied carries meaning.
             */
            @Override
            public int getProgressDenominator(IUser<?> user, int questID) {
                return 0;
            }

            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return 0;
            }

            /**
             * Satisfied when the user owns the quest's unit type at a rarity whose ordinal is at
             * least that of the named rarity; an unknown rarity name fails.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                Rarity rarity = PackUtil.tryValueOf(Rarity.class, extra, null);
                if(rarity != null) {
                    UnitType unitType = getUnitType(questID);
                    if(unitType != null) {
                        IHero hero = user.getHero(unitType);
                        if(hero != null) {
                            if(hero.getRarity().ordinal() >= rarity.ordinal()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }            
        }
        
        /* package */ static class HasUniqueHeroAtSkillLevelRequirement extends ComparisonRequirement {
            /**
             * Minimum skill level text, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected HasUniqueHeroAtSkillLevelRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * Counts the quest hero's skills at or above the level. Example: level 5 with skills
             * at 6, 5 and 1 gives 2; a zero, blank or malformed level gives 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                int count = 0;
                int level = getOptionalInt(extra);
                if(level <= 0) {
                    count = 0;
                }
                else {
                    UnitType unitType = getUnitType(questID);
                    if(unitType != null) {
                        IHero<?> hero = user.getHero(unitType);
                        count = 0;
                        if(hero != null) {
                            for(Map.Entry<SkillType, Integer> skill : hero.getSkills()) {
                                if(hero.getSkillLevel(skill.getKey()) >= level) {
                                    count++;
                                }
                            }
                        }
                    }
                }
                return count;
            }
        }
        
        /* package */ static class HasUniqueHeroAtStarsRequirement extends ComparisonRequirement {

            protected HasUniqueHeroAtStarsRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * The stars of the quest's own unit type hero, or 0 when that hero is missing.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long ret = 0;
                UnitType unitType = getUnitType(questID);
                if(unitType != null) {
                    IHero hero = user.getHero(unitType);
                    if(hero != null) {
                        ret = hero.getStars();
                    }
                }
                return ret;
            }
        }
        
        /* package */ static class HasUniqueHeroUniqueSkillAtSkillLevelRequirement extends ComparisonRequirement {
            /**
             * SkillType name, or null to read it from the quest's EXTRA.
             */
            private String extraData;

            protected HasUniqueHeroUniqueSkillAtSkillLevelRequirement(Operation operation, String requirement, String extraData, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.extraData = extraData;
            }

            /**
             * The quest hero's level in the named skill; 0 when the skill name, the unit type or
             * the hero is missing.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String extra = extraData;
                if(extra == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null) {
                        extra = data.extra;
                    }
                }
                SkillType skillType = PackUtil.tryValueOf(SkillType.class, extra, null);
                if(skillType != null) {
                    UnitType unitType = getUnitType(questID);
                    if(unitType != null) {
                        IHero hero = user.getHero(unitType);
                        if(hero != null) {
                            return hero.getSkillLevel(skillType);
                        }
                    }
                }
                return 0;
            }
        }

        /* package */ static class HeroCountRequirement extends ComparisonRequirement {

            protected HeroCountRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Counts the heroes the user owns by walking getHeroes.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long count = 0;
                for(@SuppressWarnings("unused") IHero hero : user.getHeroes()) {
                    count++;
                }
                return count;
            }
        }

        /* package */ static class HighestHeroLevelRequirement extends ComparisonRequirement {
            protected HighestHeroLevelRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Highest level among owned heroes; 0 when the user has none.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long maxHeroLvl = 0;

                for (IHero ownedHero : user.getHeroes()) {
                    maxHeroLvl = Math.max(maxHeroLvl, ownedHero.getLevel());
                }
                
                return maxHeroLvl;
            }
        }
        
        /**
         * Represents a requirement that is satisfied when any of its delegate requirements are satisfied.
         * If empty, isSatisfied returns true.
         */
        /* package */ static class InclusiveOrRequirement extends DelegatingRequirement {

            public InclusiveOrRequirement(List<IQuestReq> delegateReqs, g numerExpr, g denomExpr) {
                super(delegateReqs, numerExpr, denomExpr);
            }

            @Override
            public long getProperty(IUser<?> user, int questID) {
                return 0;
            }

            /**
             * Returns the first delegate's value, or 0 when empty, matching AndRequirement.
             */
            @Override
            public long getValue(IUser<?> user, int questID) {
                for (IQuestReq req : delegateReqs) {
                    return req.getValue(user, questID);
                }
                return 0;
            }

            /**
             * Stops at the first satisfied delegate; when every delegate fails, the result is
             * false unless the list is empty.
             */
            @Override
            public boolean isSatisfied(IUser<?> user, int questID) {
                for (IQuestReq req : delegateReqs) {
                    if (req.isSatisfied(user, questID)) {
                        return true;
                    }
                }
                return delegateReqs.isEmpty();
            }

            /**
             * AndRequirement does not override this, so it keeps BaseRequirement's false.
             */
            @Override
            public boolean requiresProgressToday(IUser<?> user, int questID) {
                for (IQuestReq delegateReq : delegateReqs) {
                    if (delegateReq.requiresProgressToday(user, questID)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /* package */ static class ItemCountRequirement extends ComparisonRequirement {
            /**
             * Item to count, or null to read it from the quest's EXTRA when checked.
             */
            private ItemType item;

            protected ItemCountRequirement(Operation operation, String requirement, ItemType item, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.item = item;
            }

            /**
             * An unknown item name in the quest's EXTRA is counted as ItemType.DEFAULT.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                ItemType target = item;
                if (target == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    target = (data != null)
                            ? PackUtil.tryValueOf(ItemType.class, data.extra, ItemType.DEFAULT)
                            : ItemType.DEFAULT;
                }
                return user.getItemAmount(target);
            }
        }

        /* package */ static class LevelFilteredHeroCountRequirement extends ComparisonRequirement {
            /**
             * Minimum hero level; negative means it is read from the quest's EXTRA.
             */
            private int minLevel;

            protected LevelFilteredHeroCountRequirement(Operation operation, String requirement, int minLevel, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.minLevel = minLevel;
            }

            /**
             * Example: with minimum level 30, heroes at 30 and 45 count and a hero at 29 does not;
             * a quest EXTRA that is blank gives a minimum of 0, which counts every hero.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int level = minLevel;
                if (level < 0) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    level = (data == null) ? 0 : getOptionalInt(data.extra);
                }
                long count = 0;
                for(IHero hero : user.getHeroes()) {
                    if(hero.getLevel() >= level) {
                        count++;
                    }
                }
                return count;
            }
        }
        
        /* package */ static class MaxTeamLevelRequirement extends ComparisonRequirement {

            protected MaxTeamLevelRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Content-wide, so every user sees the same property.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return ContentHelper.getStats().getMaxTeamLevel();
            }
        }
        
        /* package */ static class MoonPhaseRequirement extends ComparisonRequirement {

            protected MoonPhaseRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Moon phase on the user's current day calendar.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return MoonPhaseUtil.getMoonPhase(TimeUtil.getUserDayCalendar(user));
            }

            /**
             * Wants progress exactly on the days the phase condition holds.
             */
            @Override
            public boolean requiresProgressToday(IUser<?> user, int questID) {
                return isSatisfied(user, questID);
            }            
        }
        
        /* package */ static class OpenedChestsRequirement extends ComparisonRequirement {
            
            /**
             * Chest type name, or null to read it from the quest's EXTRA.
             */
            protected String chestTypeName;

            protected OpenedChestsRequirement(Operation operation, String requirement, String chestTypeName, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.chestTypeName = chestTypeName;
            }

            /**
             * Sums up to four user counters named from the chest type. Example: type X reads
             * X_CHEST_ROLLS, X_10_CHEST_ROLLS, PAID_X_CHEST_ROLLS and FREE_X_CHEST_ROLLS.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                String chestType = chestTypeName;
                if(chestType == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    if(data != null)
                        chestType = data.extra;
                }
                // Names that are not UserFlag constants are skipped, so a chest type with only
                // some of these counters sums just those.
                int count = 0;
                // Add rolls counter
                UserFlag key1 = PackUtil.tryValueOf(UserFlag.class, String.format(Locale.US, "%s_CHEST_ROLLS", chestType), null);
                if(key1 != null) {
                    count += user.getCount(key1);
                }
                // Add 10x chest rolls counter
                UserFlag key2 = PackUtil.tryValueOf(UserFlag.class, String.format(Locale.US, "%s_10_CHEST_ROLLS", chestType), null);
                if(key2 != null) {
                    count += user.getCount(key2);
                }
                // Add paid rolls counter
                UserFlag key3 = PackUtil.tryValueOf(UserFlag.class, String.format(Locale.US, "PAID_%s_CHEST_ROLLS", chestType), null);
                if(key3 != null) {
                    count += user.getCount(key3);
                }
                // Add specifically free rolls counter
                UserFlag key4 = PackUtil.tryValueOf(UserFlag.class, String.format(Locale.US, "FREE_%s_CHEST_ROLLS", chestType), null);
                if(key4 != null) {
                    count += user.getCount(key4);
                }
                return count;
            }            
        }
        

        /**
         * Type 2 constants test left > right when greater is set and left < right when less is
         * set, then apply negate. EQUAL sets both flags and negates; GREATER_OR_EQUAL negates the
         * less test; LESS_OR_EQUAL negates the greater test. Type 0 tests left == 0; type 1 uses
         * TimeUtil.isSameDay; type 3 uses the user's day with an offset. OR and AND take type -1
         * and are evaluated by the delegating classes.
         */
        enum Operation {
            ZERO(false, 0),
            NOT_ZERO(true, 0),
            EQUAL(true, true, true),
            NOT_EQUAL(false, true, true),
            GREATER(false, false, true),
            GREATER_OR_EQUAL(true, true, false),
            LESS_OR_EQUAL(true, false, true),
            LESS(false, true, false),
            SAME_DAY(false, 1),
            NOT_SAME_DAY(true, 1),
            SAME_EVENT_DAY(false, 3),
            NOT_SAME_EVENT_DAY(true, 3),
            OR,
            AND;

            private boolean greater;
            private boolean less;
            private boolean negate;
            private int type;

            /**
             * Used by OR and AND, which carry no comparison of their own.
             */
            private Operation() {
                this.type = -1;
            }

            /**
             * Constructor for the greater and less comparisons, all of type 2.
             */
            private Operation(boolean negate, boolean less, boolean greater) {
                this.negate = negate;
                this.less = less;
                this.greater = greater;
                this.type = 2;
            }

            /**
             * Constructor for the zero test (type 0), same day (type 1) and same event day (type
             * 3).
             */
            private Operation(boolean negate, int type) {
                this.negate = negate;
                this.type = type;
            }

            /**
             * Example: EQUAL with 5 and 5 sets satisfied to false, and negate turns it into true;
             * with 6 and 5 it is true, turned into false. LESS_OR_EQUAL with 5 and 5 gives greater
             * false, negated to true.
             */
            public final boolean isSatisfied(IUser<?> user, long left, long right) {
                boolean satisfied;
                if (type == 2) {
                    satisfied = ((greater && left > right) || (less && left < right));
                }
                else if (type == 0) {
                    satisfied = left == 0;
                }
                else if (type == 3) {
                	// Event days are judged with a five-hour offset, 18000000 ms, passed to
                	// TimeUtil.isSameUserDay.
                	long offsetMs = TimeUnit.MILLISECONDS.convert(5L, TimeUnit.HOURS);
                    satisfied = TimeUtil.isSameUserDay(user, left, right, offsetMs);
                }
                else {
                    satisfied = TimeUtil.isSameDay(left, right);
                }
                if (negate) {
                    return !satisfied;
                }
                else {
                    return satisfied;
                }
            }
        }

        /** The properties a requirement can compare against its value. */
        enum Property {
            SERVER_TIME,
            SERVER_TIME_OF_DAY,
            USER_TZ_TIME_OF_DAY,
            TEAM_LEVEL,
            VIP_LEVEL,
            DAILY_USES,
            DAILY_CHANCES,
            USER_FLAG,
            USER_COUNT,
            CAMPAIGN_STAGE_WINS,
            CAMPAIGN_STAGE_LAST_WIN,
            CAMPAIGN_STAGE_BEST_STARS,
            CAMPAIGN_STAGE_WINS_AT_BEST_STARS,
            QUEST_COMPLETION_COUNT,
            QUEST_LAST_COMPLETED,
            HIGHEST_HERO_LEVEL,
            HERO_COUNT,
            HERO_COUNT_AT_RARITY,
            HERO_COUNT_AT_STARS,
            HERO_COUNT_AT_LEVEL,
            ITEM_COUNT,
            GUILD_ID,
            BOSS_PIT_WINS,
            HERO_AT_RARITY,
            QUEST_COUNT,
            DAILY_QUEST_COUNT,
            CONSEC_QUEST_COUNT,
            SAC_QUEST_COUNT,
            SAC_CONSEC_QUEST_COUNT,
            NOT_CONSEC_QUEST_COUNT,
            MOON_PHASE,
            HERO_COUNT_MAX_ENCHANT, 
            CHAPTER_COUNT,
            MAX_TEAM_LEVEL,
            RUNES_UNLOCKED,
            TOTAL_POWER,
            TOTAL_STARS,
            OPENED_CHESTS,
            FIGHT_PIT_TIER_AND_DIVISION,
            COLISEUM_TIER_AND_DIVISION,
            HERO_COUNT_AT_SKILL_LEVEL,
            UNIQUE_HERO_AT_LEVEL,
            UNIQUE_HERO_AT_STARS,
            UNIQUE_HERO_AT_RARITY,
            UNIQUE_HERO_AT_SKILL_LEVEL,
            UNIQUE_HERO_UNIQUE_SKILL_AT_SKILL_LEVEL,
            GAMEMODE_COMPLETION_COUNT,
            CONTEST_AVAILABLE,
            CONTEST_POINTS,
            EXPEDITION_STAGE_COMPLETION_COUNT,
            BOSS_BATTLE_WINS,
            DEBUG_ONLY, 
            EXPERT_CHAPTER_COUNT;
        }
    
        /* package */ static class QuestCompletionCountRequirement extends ComparisonRequirement {

            /**
             * Quest to count, or a negative code: -1 previous, -2 from the quest's EXTRA, -3 the
             * quest itself.
             */
            private int questID;

            protected QuestCompletionCountRequirement(Operation operation, String requirement, int questID, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.questID = questID;
            }

            /**
             * Example: code -1 on quest 42 whose PREVIOUS_QUEST is 41 counts completions of 41. A
             * code of -2 with blank EXTRA counts quest 0, and any other negative code counts the
             * current quest.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int qID = this.questID;
                if(qID < 0) {
                    if(qID == -1) {
                        qID = getPreviousQuestID(questID);
                    }
                    else if(qID == -2) {
                        qID = 0;
                        QuestData data = INSTANCE.allQuests.get(questID);
                        if(data != null) {
                            qID = getOptionalInt(data.extra);
                        }
                    }
                    else {
                        qID = questID;
                    }
                }
                return user.getQuestCompletionCount(qID);
            }
        }

        /* package */ static class QuestCountRequirement extends ComparisonRequirement {
            /**
             * Counter name, or null or QUEST_EXTRA to use the quest's EXTRA.
             */
            protected String key;

            protected QuestCountRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.key = key;
            }

            /**
             * Creates the counter only if it is missing, passing the quest ID along.
             */
            @Override
            public void ensureQuestStarted(IUser<?> user, int questID) {
                user.addQuestCounterIfNotExists(getKey(questID), questID);
            }

            /**
             * Example: key null on a quest whose EXTRA is ABC gives ABC; an unknown quest gives an
             * empty key. Subclasses wrap this result, so it is the single place where the base
             * name is chosen.
             */
            protected String getKey(int questID) {
                String ret = key;
                if(ret == null || ret.equals("QUEST_EXTRA")) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    ret = (data == null) ? "" : data.extra;
                }
                return ret;
            }

            /**
             * Reads the counter under the same key the start and completion hooks use.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return user.getQuestCounter(getKey(questID));
            }

            /**
             * Removes the counter as well as the viewed key once the quest completes.
             */
            @Override
            public void onQuestCompleted(IUser<?> user, int questID) {
                super.onQuestCompleted(user, questID);
                user.removeQuestCounter(getKey(questID));
            }
            
            /**
             * Sets up the counter at 0 when the quest starts.
             */
            @Override
            public void onQuestStarted(IUser<?> user, int questID) {
                user.addQuestCounter(getKey(questID), 0);	
	        }
        }

        /* package */ static class QuestLastCompletedRequirement extends ComparisonRequirement {

            /**
             * Same codes as QuestCompletionCountRequirement.
             */
            private int questID;

            protected QuestLastCompletedRequirement(Operation operation, String requirement, int questID, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.questID = questID;
            }

            /**
             * Resolves the quest like QuestCompletionCountRequirement, then reads its last
             * completion time, suited to the SAME_DAY family of operations.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int qID = this.questID;
                if(qID < 0) {
                    if(qID == -1) {
                        qID = getPreviousQuestID(questID);
                    }
                    else if(qID == -2) {
                        qID = 0;
                        QuestData data = INSTANCE.allQuests.get(questID);
                        if(data != null) {
                            qID = getOptionalInt(data.extra);
                        }
                    }
                    else {
                        qID = questID;
                    }
                }
                return user.getQuestLastCompletedTime(qID);
            }
        }

        /**
         * Raw requirement row; fields stay null or 0 until their column is read.
         */
        static class QuestReqData {
            public g denomExpr;
            public Operation operation;
            public String extra;
            public g numExpr;
            public Property property;
            public String value;
            public CampaignType campaignType;
            public UnitType unitType;
            public int campaignChapter;
            public int campaignLevel;

            private QuestReqData() {}
        }

        /* package */ static class RarityFilteredHeroCountRequirement extends ComparisonRequirement {
            /**
             * Minimum rarity, or null to read it from the quest's EXTRA.
             */
            private Rarity minRarity;
            
            protected RarityFilteredHeroCountRequirement(Operation operation, String requirement, Rarity minRarity, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.minRarity = minRarity;
            }

            /**
             * Counts heroes whose rarity ordinal is at least the minimum's; an unknown name
             * becomes Rarity.DEFAULT.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                Rarity minRarity = this.minRarity;
                if (minRarity == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    minRarity = (data != null)
                            ? PackUtil.tryValueOf(Rarity.class, data.extra, Rarity.DEFAULT)
                            : Rarity.DEFAULT;
                }
                long count = 0;
                for(IHero hero : user.getHeroes()) {
                    Rarity heroRarity = hero.getRarity();
                    if(heroRarity.ordinal() >= minRarity.ordinal()) {
                        count++;
                    }
                }
                return count;
            }
        }
        
        /* package */ static class RarityFilteredHeroEnchantCountRequirement extends ComparisonRequirement {
            /**
             * Minimum rarity, or null to read it from the quest's EXTRA.
             */
            private Rarity minRarity;
            
            protected RarityFilteredHeroEnchantCountRequirement(Operation operation, String requirement, Rarity minRarity, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.minRarity = minRarity;
            }

            /**
             * A hero counts only when its rarity qualifies and every HeroEquipSlot holds an item
             * whose stars equal EnchantingStats.getMaxStars for that item's rarity.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                Rarity minRarity = this.minRarity;
                if (minRarity == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    minRarity = (data != null)
                            ? PackUtil.tryValueOf(Rarity.class, data.extra, Rarity.DEFAULT)
                            : Rarity.DEFAULT;
                }
                long count = 0;
                for(IHero hero : user.getHeroes()) {
                    Rarity heroRarity = hero.getRarity();
                    if(heroRarity.ordinal() >= minRarity.ordinal()) {
                        // One empty slot, or one item whose stars differ from the maximum, rules
                        // the hero out.
                        boolean maxEnchant = true;
                        for(HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                            IEquippedItem equippedItem = hero.getItem(slot);
                            if(equippedItem == null) {
                                maxEnchant = false;
                                break;
                            }
                            
                            int maxStars = EnchantingStats.getMaxStars(ItemStats.getRarity(equippedItem.getType()));
                            int itemStars = equippedItem.getStars();
                            if(itemStars != maxStars) {
                                maxEnchant = false;
                                break;
                            }
                        }
                        if(maxEnchant) {
                            count++;
                        }
                    }
                }
                return count;
            }
            
            /**
             * Never completes by itself.
             */
            @Override
            public boolean isAutoComplete(IUser<?> user, int questID) {
                return false;
            }
        }
        
        /* package */ static class RunesUnlockedRequirement extends ComparisonRequirement {
            protected RunesUnlockedRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }
    
            /**
             * 1 only when the RUNES mode is open and the user has unlocked runes, otherwise 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return SpecialEventsHelper.isModeOpen(GameMode.RUNES)
     && Unlockables.isUnlocked(Unlockable.RUNES, user) ? 1 : 0;
            }
        }

        /**
         * Consecutive-day sacrifice counting, always in countIsGood mode, over a key prefixed per
         * quest.
         */
        static class SacrificeConsecutiveDailyQuestCountRequirement extends ConsecutiveDailyQuestCountRequirement {

            protected SacrificeConsecutiveDailyQuestCountRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, key, numerExpr, denomExpr, true);
            }
            
            /**
             * Example: base key ABC on quest 42 becomes SACRIFICE_ABC_42, and the day key becomes
             * SACRIFICE_ABC_42_DAYS.
             */
            @Override
            protected String getKey(int questID) {
                return getSacrificeKey(super.getKey(questID), questID);
            }

            /**
             * Reads the unprefixed key as the item name; super.getKey skips the prefix.
             */
            @Override
            public ItemType getSacrificeItem(int questID) {
                return PackUtil.tryValueOf(ItemType.class, super.getKey(questID), null);
            }

            @Override
            public ResourceType getSacrificeResource(int questID) {
                return PackUtil.tryValueOf(ResourceType.class, super.getKey(questID), null);
            }
        }

        /* package */ static class SacrificeQuestCountRequirement extends QuestCountRequirement {

            /**
             * Quest counter over a key prefixed per quest, so two quests sacrificing the same
             * thing keep separate counts.
             */
            protected SacrificeQuestCountRequirement(Operation operation, String requirement, String key, g numerExpr, g denomExpr) {
                super(operation, requirement, key, numerExpr, denomExpr);
            }

            /**
             * Example: base key ABC on quest 42 becomes SACRIFICE_ABC_42.
             */
            @Override
            protected String getKey(int questID) {
                return getSacrificeKey(super.getKey(questID), questID);
            }

            /**
             * Reads the unprefixed key as the item name; super.getKey skips the prefix.
             */
            @Override
            public ItemType getSacrificeItem(int questID) {
                return PackUtil.tryValueOf(ItemType.class, super.getKey(questID), null);
            }

            @Override
            public ResourceType getSacrificeResource(int questID) {
                return PackUtil.tryValueOf(ResourceType.class, super.getKey(questID), null);
            }
        }

        /* package */ static class ServerTimeOfDayRequirement extends ComparisonRequirement {
            protected ServerTimeOfDayRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Time since midnight on the server clock; compare it with values built from H, M and
             * S.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return TimeUtil.timeSinceMidnight(TimeUtil.serverTimeNow());
            }
        }

        /* package */ static class ServerTimeRequirement extends ComparisonRequirement {
            protected ServerTimeRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Current server time, for comparing with T or fixed times.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return TimeUtil.serverTimeNow();
            }
        }
        
        /* package */ static class StarsFilteredHeroCountRequirement extends ComparisonRequirement {
            /**
             * Minimum star count; negative means it is read from the quest's EXTRA.
             */
            private int minStars;
            
            protected StarsFilteredHeroCountRequirement(Operation operation, String requirement, int minStars, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.minStars = minStars;
            }

            /**
             * Example: with a minimum of 3, heroes at 3 and 5 stars count and a hero at 2 does
             * not.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int stars = minStars;
                if (stars < 0) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    stars = (data == null) ? 0 : getOptionalInt(data.extra);
                }
                long count = 0;
                for(IHero hero : user.getHeroes()) {
                    if(hero.getStars() >= stars) {
                        count++;
                    }
                }
                return count;
            }
        }

        /* package */ static class TeamLevelRequirement extends ComparisonRequirement {
            protected TeamLevelRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * The user's current team level.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return user.getTeamLevel();
            }
        }
        
        /* package */ static class TotalPowerRequirement extends ComparisonRequirement {

            protected TotalPowerRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Sum of UnitStats.getPower over every owned hero, added up as an int.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int power = 0;
                for(IHero hero : user.getHeroes()) {
                    power += UnitStats.getPower(hero);
                }
                return power;
            }
        }
        
        /* package */ static class TotalStarsRequirement extends ComparisonRequirement {

            protected TotalStarsRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Sum of stars over every owned hero, added up as an int.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                int stars = 0;
                for(IHero hero : user.getHeroes()) {
                    stars += hero.getStars();
                }
                return stars;
            }
        }
        
        /* package */ static class UserCountRequirement extends ComparisonRequirement {

            /**
             * Flag to count, or null to read it from the quest's EXTRA.
             */
            private UserFlag key;

            protected UserCountRequirement(Operation operation, String requirement, UserFlag key, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.key = key;
            }

            /**
             * An unknown flag name in the quest's EXTRA gives 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                if(key == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    UserFlag target = (data != null) ? PackUtil.tryValueOf(UserFlag.class, data.extra, null) : null;
                    return (target == null) ? 0 : user.getCount(target);
                }
                else {
                    return user.getCount(key);
                }
            }
        }

        /* package */ static class UserFlagRequirement extends ComparisonRequirement {
            /**
             * Flag to test, or null to read it from the quest's EXTRA.
             */
            private UserFlag key;

            protected UserFlagRequirement(Operation operation, String requirement, UserFlag key, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
                this.key = key;
            }

            /**
             * 1 when the user has the flag and 0 otherwise; an unknown name in the quest's EXTRA
             * gives 0.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                if (key == null) {
                    QuestData data = INSTANCE.allQuests.get(questID);
                    UserFlag target = (data != null)
                            ? PackUtil.tryValueOf(UserFlag.class, data.extra, null)
                            : null;
                    return (target == null)
                            ? 0
                            : (user.hasFlag(target) ? 1 : 0);
                }
                else {
                    return user.hasFlag(key) ? 1 : 0;
                }
            }
        }

        /**
         * Compares against the time since midnight in the user's time zone.
         */
        static public class UserTimeOfDayRequirement extends ComparisonRequirement {
            protected UserTimeOfDayRequirement(Operation operation, String requirement,
                    g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }

            /**
             * Shifts server time by the user's offset minus the server's before taking time since
             * midnight. Example: offsets of +2 hours and 0 shift the clock 7200000 ms forward.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                long userTzOffsetMs = TimeUtil.getUserTimeZoneOffset(user);
                long serverTzOffsetMs = TimeUtil.getServerTimeZoneOffset();
                return TimeUtil.timeSinceMidnight(TimeUtil.serverTimeNow() + userTzOffsetMs - serverTzOffsetMs);
            }

            /**
             * Marks the requirement as time-based, which DelegatingRequirement.isTime passes on.
             */
            @Override
            public boolean isTime() {
                return true;
            }
        }
        
        /* package */ static class VipLevelRequirement extends ComparisonRequirement {
            protected VipLevelRequirement(Operation operation, String requirement, g numerExpr, g denomExpr) {
                super(operation, requirement, numerExpr, denomExpr);
            }
            
            /**
             * The user's current VIP level.
             */
            @Override
            protected long getProperty(IUser<?> user, int questID) {
                return user.getVIPLevel();
            }
        }
    }
    
    
}
