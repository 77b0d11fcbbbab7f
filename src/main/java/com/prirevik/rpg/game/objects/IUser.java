package com.prirevik.rpg.game.objects;

import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.DailySignInClaimableStatus;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UseItemEventType;

import java.util.Map;

/**
 * The player's account as the client and the game rules see it: resources, heroes, items, runes,
 * flags and counts, quests, tutorial acts, guild, merchants and the state of each game mode.
 *
 * @param <H> the hero type this account holds
 */
public interface IUser<H extends IHero<?>> {

    long getID();

    String getName();

    void setName(String name);

    void setPreviousName(String name);

    long getCreationTime();

    int getShardID();

    int getTeamLevel();

    void setTeamLevel(int level);

    /** The VIP level in force, a temporary VIP level included. */
    int getVIPLevel();

    /** The VIP level earned by purchases, without any temporary level. */
    int getRealVIPLevel();

    /**
     * Sets the purchased level only. getVIPLevel still reports a higher temporary level while one
     * is in force.
     */
    void setVIPLevel(int level);

    void setTeamPower(int power);

    void setTotalPower(int power);

    void setTotalStars(int stars);

    long getGuildID();

    GuildRole getGuildRole();

    int getTimeZoneOffset();

    void setTimeZoneOffset(int offset);

    void setTimeZoneID(String id);

    // resources and items

    int getResource(ResourceType type);

    /**
     * Sets an absolute amount, not a change, so pass the current amount plus the gain.
     */
    void setResource(ResourceType type, int amount);

    /**
     * In User, the details and multiplier of these overloads are not kept; only the amount is set.
     */
    void setResource(ResourceType type, int amount, String... details);

    void setResource(ResourceType type, int amount, float multiplier, String... details);

    long getLastResourceGenerationTime(ResourceType type);

    void setLastResourceGenerationTime(ResourceType type, long time);

    int getItemAmount(ItemType type);

    Iterable<Map.Entry<ItemType, Integer>> getItems();

    /**
     * Adds to the amount held of an item.
     *
     * @param fromPurchase whether the items were bought
     * @param silent whether the gain is kept out of the quest counters
     * @param details where the items came from, for the record
     */
    void addItem(ItemType type, int amount, boolean fromPurchase, boolean silent, String... details);

    /** Takes from the amount held of an item; fails when the user holds too few. */
    void removeItem(ItemType type, int amount, String... details) throws ClientErrorCodeException;

    boolean hasViewedConsumableItem(ItemType type);

    void markSkinAsNew(ItemType skin);

    void markSkinAsViewed(ItemType skin);

    /** The loot memory of an item: how overdue its next drop is. */
    float getLootMemoryValue(ItemType type);

    void updateLootMemory(ItemType type, float value);

    int getExpLootPool();

    void setExpLootPool(int pool);

    // heroes

    H getHero(UnitType type);

    Iterable<H> getHeroes();

    /**
     * In User, every rune the hero wears also goes into the user's rune collection. removeHero
     * leaves those runes there.
     */
    void addHero(H hero);

    void removeHero(UnitType type);

    /**
     * The hero is returned but not added, so call addHero to keep it. User reads a null stars or
     * level as 1.
     */
    H createHero(UnitType type, Rarity rarity, Integer stars, Integer level, String... details);

    void recordHeroXPGain(H hero, int exp, String source);

    boolean hasMaxStarHeroes();

    boolean hasNewSkins();

    HeroLineup getHeroLineup(HeroLineupType type);

    // runes

    Iterable<IRune> getRunes();

    int getRuneCount();

    void removeRune(IRune rune);

    // flags, counts, times and randoms

    boolean hasFlag(UserFlag flag);

    /**
     * Flags and counts share one store: a set flag is a count of 1. hasFlag is true for any
     * nonzero count, negative counts included.
     */
    int getCount(UserFlag flag);

    void setFlag(UserFlag flag, boolean value);

    /**
     * A count of 0 removes the entry, so a cleared flag reads the same as one never set.
     */
    void setCount(UserFlag flag, int count);

    void incCount(UserFlag flag);

    void incCount(UserFlag flag, int amount);

    long getTime(TimeType type);

    void setTime(TimeType type, long time);

    /**
     * An end that was never set reads as 0.
     */
    long getCooldownEnd(CooldownType type);

    void setCooldownEnd(CooldownType type, long time);

    /** Takes the random of the given seed type, to be handed back with returnRandom. */
    SeededRandom getRandom(RandomSeedType type);

    /** Hands back a random taken with getRandom, keeping the state it reached. */
    void returnRandom(RandomSeedType type);

    /**
     * A category with no group reads as group 0.
     */
    int getABGroup(String category);

    // daily uses and chances

    int getDailyUses(String key);

    void setDailyUses(String key, int uses);

    void incDailyUses(String key);

    void resetDailyUses(String key, int uses);

    Iterable<String> getDailyUseTypes();

    /**
     * An unset chance type reads as full, not as 0. User returns the maximum for the user's level.
     */
    int getDailyChances(String key);

    void setDailyChances(String key, int chances);

    /**
     * On an unset type this starts from the maximum. With a maximum of 5, the first call stores 4.
     */
    void decDailyChances(String key);

    void resetDailyChances(String key, int chances);

    Iterable<String> getDailyChanceTypes();

    // quests

    int getQuestCounter(String key);

    boolean hasQuestCounter(String key);

    void setQuestCounter(String key, int value);

    void addQuestCounter(String key, int value);

    /**
     * The counter starts at 0 only when the key is absent; an existing counter keeps its value.
     */
    void addQuestCounterIfNotExists(String key, int questID);

    void incQuestCounter(String key);

    void incQuestCounter(String key, int amount);

    void removeQuestCounter(String key);

    int getQuestCompletionCount(int questID);

    void setQuestCompletedCount(int questID, int count);

    long getQuestLastCompletedTime(int questID);

    void setQuestLastCompletedTime(int questID, long time);

    boolean hasViewedDailyQuest(int questID);

    // tutorial

    IUserTutorialAct getTutorialAct(TutorialActType type);

    IUserTutorialAct makeNewTutorialAct(TutorialActType type);

    void removeTutorial(TutorialActType type);

    // campaign and modes

    ICampaignLevelStatus getCampaignLevel(CampaignType type, int chapter, int level);

    /**
     * 1 means no multiplier is active. Otherwise it is the largest multiplier that still has drops
     * left.
     */
    int getCampaignDropMultiplier();

    void addCampaignDropMultiplier(int multiplier, int drops);

    Map<Integer, Integer> getActiveDropMultipliers();

    /**
     * A multiplier of 1 or less uses nothing up.
     */
    void useCampaignMultiplierDrop(int multiplier, String campaign, int chapter, int level);

    IBossPit getBossPit();

    int getExpeditionStageCompletionCount(ModeDifficulty difficulty, int stage);

    /**
     * A null difficulty is counted under its own key, apart from every real difficulty.
     */
    int getGameModeCompetionCount(GameMode mode, ModeDifficulty difficulty);

    void increaseGameModeCompetionCount(GameMode mode, ModeDifficulty difficulty);

    boolean isAutoAttackAvailable(GameMode mode, ModeDifficulty difficulty);

    void addAutoAttackAvailable(GameMode mode, ModeDifficulty difficulty);

    IContestData getContestData(long eventID);

    boolean hasClaimedArenaReward(ArenaTier tier, int division, ArenaType type);

    /**
     * DEFAULT when no promotion is waiting; the division then reads 0.
     */
    ArenaTier getUnclaimedArenaPromotionTier(ArenaType type);

    int getUnclaimedArenaPromotionDivision(ArenaType type);

    /**
     * Tier and division are cleared together.
     */
    void clearUnclaimedArenaPromotion(ArenaType type);

    // merchants

    Iterable<IMerchantItem> getMerchantItems(MerchantType type);

    /**
     * A time never set for the merchant reads as 0.
     */
    long getMerchantExpiration(MerchantType type);

    void setMerchantExpiration(MerchantType type, long time);

    long getMerchantCooldownEnd(MerchantType type);

    void setMerchantCooldownEnd(MerchantType type, long time);

    long getMerchantAutoRefreshTime(MerchantType type);

    int getMerchantStaminaMemory(MerchantType type);

    void setMerchantStaminaMemory(MerchantType type, int stamina);

    boolean isMerchantPermUnlocked(MerchantType type);

    void setMerchantPermUnlocked(MerchantType type, boolean unlocked);

    // mail

    Iterable<IMailMessage> getMailMessages() throws ClientErrorCodeException;

    // sign-ins

    int getMonthlySignins();

    void setMonthlySignins(int signins);

    void incMonthlySignins();

    long getLastMonthlySigninTime();

    void setLastMonthlySigninTime(long time);

    /**
     * null for a day that has no status recorded.
     */
    DailySignInClaimableStatus getPreviousDailySignin(int day);

    void setPreviousDailySignin(int day, DailySignInClaimableStatus status);

    void resetPreviousDailySignins();

    Map<Long, Integer> getEventSigninBonusMonthlySignins();

    int getEventSigninBonusMonthlySignin(long eventID);

    void setEventSigninBonusMonthlySignins(long eventID, int signins);

    long getEventSigninBonusLastSigninTime(long eventID);

    void setEventSigninBonusLastSigninTime(long eventID, long time);

    DailySignInClaimableStatus getPreviousEventDailySignin(long eventID, int day);

    void setPreviousEventDailySignin(long eventID, int day, DailySignInClaimableStatus status);

    // events and purchases

    Map<String, Integer> getIAPPurchases();

    Map<UseItemEventType, Long> getItemEventMultipliers();

    /**
     * The end time of the multiplier, or 0 when none was added for the type.
     */
    long getItemEventMultiplier(UseItemEventType type);

    void addItemEventMultiplier(UseItemEventType type, long endTime);

    Map<Long, Integer> getEventCompletionCountList();

    /**
     * Takes a boxed Long; a null ID is simply not found.
     */
    boolean hasSnapshotEvent(Long eventID);

    long getSpecialEventsLastCheckedTime();

    boolean hasPromoCode(String code);

    void setLastViewedWarBattle(long battleID);
}
