/*
 * Holds the client's copy of one player's account as maps keyed by enums, IDs or composed string
 * keys, whose getters give a default (zero, the day's maximum chances, a DEFAULT arena tier, or a
 * lineup, campaign status or random created and stored on first use) when nothing is held. Setters
 * that the screens follow go through changed, which sends a UserChangeEvent only after
 * setInitialized(true), so loading the user beforehand stays silent. setExtra merges the server's
 * UserExtra into the sign-in, daily, quest, flag, time and cooldown maps, and extra is read again
 * later for new skins, rune numbering and expedition data. Resource reads and writes pass through
 * UserHelper, which works with the per-resource generation times kept here. Each seed type's
 * random is taken with getRandom and ended with returnRandom or resetRandom.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.network.messages.AppReviewStatus;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.Avatar;
import com.prirevik.rpg.network.messages.BossPitData;
import com.prirevik.rpg.network.messages.BuildSource;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.DailySignInClaimableStatus;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.network.messages.UseItemEventType;
import com.prirevik.rpg.network.messages.UserExtra;
import com.prirevik.rpg.network.messages.UserLootMemoryChange;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.Language;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in player's account, filled from the server's messages by ClientNetworkStateConverter
 * and changed by the actions the player takes.
 */
public class User implements IUser<UnitData> {

    /**
     * Besides identifying the user, it is the base of the default random seeds and is stamped onto
     * each tutorial act made by makeNewTutorialAct.
     */
    private long userID;
    private String name;
    /**
     * Filled by setName when a held name is replaced by a different one, or directly by
     * setPreviousName.
     */
    private String previousName;
    /**
     * When positive, it is the start of resource generation for a resource whose generation time
     * was never set.
     */
    private long creationTime;
    private String creationDateServerTxt;
    private long lastLoginTime;
    private int shardID;
    private int teamLevel;
    private int vipLevel;
    private int teamPower;
    private int totalPower;
    private int totalStars;
    private long guildID;
    private GuildRole guildRole;
    private Avatar avatar;
    private Language language = Language.ENGLISH;
    private long facebookID;
    private int timeZoneOffset;
    private String timeZoneID;
    private int expLootPool;
    private long lastViewedWarBattle;
    private long specialEventsLastCheckedTime;
    private AppReviewStatus appReviewStatus;
    /**
     * False while the user is being filled; until set true, changed and setTeamLevel send no
     * events.
     */
    private boolean initialized;
    /**
     * May be null; setExtra then copies nothing, and the skin, rune ID and expedition methods skip
     * their use of it.
     */
    private UserExtra extra;

    /**
     * Stored amounts before UserHelper's update; getResource returns what UserHelper computes from
     * them, not the raw value.
     */
    private final Map<ResourceType, Integer> resources = new EnumMap<>(ResourceType.class);
    /**
     * Filled lazily by getLastResourceGenerationTime or by setLastResourceGenerationTime.
     */
    private final Map<ResourceType, Long> resourceGenerationTimes = new EnumMap<>(ResourceType.class);
    /**
     * Only positive amounts are stored, so an absent item and a zero amount read the same.
     */
    private final Map<ItemType, Integer> items = new EnumMap<>(ItemType.class);
    /**
     * One hero per unit type; the linked map keeps the order heroes were first added, which
     * getHeroes iterates in.
     */
    private final Map<UnitType, UnitData> heroes = new LinkedHashMap<>();
    /**
     * Runes by rune ID in first-added order, including runes worn by heroes.
     */
    private final Map<Long, IRune> runes = new LinkedHashMap<>();
    /**
     * Only non-zero counts are stored; setCount removes an entry set to zero.
     */
    private final Map<UserFlag, Integer> flags = new EnumMap<>(UserFlag.class);
    private final Map<TimeType, Long> times = new EnumMap<>(TimeType.class);
    private final Map<CooldownType, Long> cooldowns = new EnumMap<>(CooldownType.class);
    /**
     * Seeds moved on by returnRandom; a type absent here uses userID plus the type's ordinal.
     */
    private final Map<RandomSeedType, Long> seeds = new EnumMap<>(RandomSeedType.class);
    /**
     * Randoms currently handed out, one per seed type, kept until returnRandom or resetRandom
     * drops them.
     */
    private final Map<RandomSeedType, SeededRandom> randoms = new EnumMap<>(RandomSeedType.class);
    private final Map<String, Integer> abGroups = new HashMap<>();
    private final Map<String, Integer> dailyUses = new HashMap<>();
    /**
     * A key missing here means the chances are full, not zero; see getDailyChances.
     */
    private final Map<String, Integer> dailyChances = new HashMap<>();
    private final Map<String, Integer> questCounters = new HashMap<>();
    private final Map<Integer, Integer> questCompletions = new HashMap<>();
    private final Map<Integer, Long> questCompletionTimes = new HashMap<>();
    private final Set<Integer> viewedDailyQuests = new HashSet<>();
    private final Map<Integer, BuildSource> thirdPartyQuestUpdates = new HashMap<>();
    private final Map<TutorialActType, IUserTutorialAct> tutorialActs = new EnumMap<>(TutorialActType.class);
    /**
     * Keyed by campaignKey, as "type:chapter:level".
     */
    private final Map<String, ClientCampaignLevelStatus> campaignLevels = new HashMap<>();
    /**
     * Drop multiplier mapped to the number of drops left at it.
     */
    private final Map<Integer, Integer> campaignDropMultipliers = new HashMap<>();
    /**
     * Keyed by modeKey, as "mode:difficultyIndex", with -1 for no difficulty.
     */
    private final Map<String, Integer> gameModeCompletions = new HashMap<>();
    private final Set<String> autoAttackAvailable = new HashSet<>();
    private final Map<Long, ClientContestData> contestData = new HashMap<>();
    /**
     * Keyed by arenaKey, as "type:tier:division".
     */
    private final Set<String> claimedArenaRewards = new HashSet<>();
    /**
     * The promotion tier and division maps are read and cleared together per arena type; likewise
     * the two demotion maps.
     */
    private final Map<ArenaType, ArenaTier> unclaimedPromotionTiers = new EnumMap<>(ArenaType.class);
    private final Map<ArenaType, Integer> unclaimedPromotionDivisions = new EnumMap<>(ArenaType.class);
    private final Map<ArenaType, ArenaTier> unclaimedDemotionTiers = new EnumMap<>(ArenaType.class);
    private final Map<ArenaType, Integer> unclaimedDemotionDivisions = new EnumMap<>(ArenaType.class);
    /**
     * The lists are the ones given to setMerchant, kept as they are.
     */
    private final Map<MerchantType, List<IMerchantItem>> merchantItems = new EnumMap<>(MerchantType.class);
    private final Map<MerchantType, Long> merchantExpirations = new EnumMap<>(MerchantType.class);
    private final Map<MerchantType, Long> merchantCooldowns = new EnumMap<>(MerchantType.class);
    private final Map<MerchantType, Long> merchantAutoRefreshTimes = new EnumMap<>(MerchantType.class);
    private final Map<MerchantType, Integer> merchantStaminaMemory = new EnumMap<>(MerchantType.class);
    private final Set<MerchantType> merchantPermUnlocked = new HashSet<>();
    /**
     * Messages by ID in first-added order; putting an existing ID replaces the message but keeps
     * its place.
     */
    private final Map<Long, IMailMessage> mailMessages = new LinkedHashMap<>();
    private final Map<HeroLineupType, HeroLineup> heroLineups = new EnumMap<>(HeroLineupType.class);
    private final Map<HeroLineupType, Boolean> autoRequested = new EnumMap<>(HeroLineupType.class);
    private final Map<HeroLineupType, Boolean> fastForwardRequested = new EnumMap<>(HeroLineupType.class);
    private final Map<GameMode, MercenaryHeroData> hiredMercenaries = new EnumMap<>(GameMode.class);
    private int monthlySignins;
    private long lastMonthlySigninTime;
    private final Map<Integer, DailySignInClaimableStatus> previousDailySignins = new HashMap<>();
    private final Map<Long, Integer> eventSigninBonusMonthlySignins = new HashMap<>();
    private final Map<Long, Long> eventSigninBonusLastSigninTimes = new HashMap<>();
    /**
     * Keyed by "eventID:day".
     */
    private final Map<String, DailySignInClaimableStatus> previousEventDailySignins = new HashMap<>();
    private final Map<String, Integer> iapPurchases = new HashMap<>();
    /**
     * Per event type, the time the multiplier ends.
     */
    private final Map<UseItemEventType, Long> itemEventMultipliers = new EnumMap<>(UseItemEventType.class);
    private final Map<Long, Integer> eventCompletions = new HashMap<>();
    private final Set<Long> snapshotEvents = new HashSet<>();
    private final Set<String> promoCodes = new HashSet<>();
    private final Map<ItemType, Float> lootMemory = new EnumMap<>(ItemType.class);
    /**
     * Loot memory changes queued since the last getAndClearLootMemoryChanges.
     */
    private final List<UserLootMemoryChange> lootMemoryChanges = new ArrayList<>();
    private final Set<ItemType> viewedConsumables = new HashSet<>();
    private final Set<Long> likedHeroWallPosts = new HashSet<>();
    private final Map<Long, Long> personalMessageHideTimes = new HashMap<>();
    private final Map<String, Integer> expeditionStageCompletions = new HashMap<>();
    /**
     * Reads from the BossPitData given by setBossPit; starts from an empty BossPitData.
     */
    private final BossPit bossPit = new BossPit();

    // identity

    @Override
    public long getID() { return userID; }

    public long getUserID() { return userID; }

    public void setUserID(long id) { this.userID = id; }

    @Override
    public String getName() { return name; }

    @Override
    public void setName(String name) {
        // The previous name is recorded only when a name was held and the new one differs: "A" to
        // "B" records "A", while a first name after null, or setting "A" again, leaves
        // previousName as it was.
        if (this.name != null && !this.name.equals(name)) {
            this.previousName = this.name;
        }
        this.name = name;
        // Sent after the name is stored, so listeners reading the user see the new name.
        changed(UserProperty.NAME);
    }

    public String getPreviousName() { return previousName; }

    @Override
    public void setPreviousName(String name) { this.previousName = name; }

    @Override
    public long getCreationTime() { return creationTime; }

    public void setCreationTime(long time) { this.creationTime = time; }

    public String getCreationDateServerTxt() { return creationDateServerTxt; }

    public void setCreationDateServerTxt(String text) { this.creationDateServerTxt = text; }

    public void setLastLoginTime(long time) { this.lastLoginTime = time; }

    @Override
    public int getShardID() { return shardID; }

    public void setShardID(int id) { this.shardID = id; }

    @Override
    public int getTeamLevel() { return teamLevel; }

    @Override
    public void setTeamLevel(int level) {
        // Read before the assignment so the event can carry the old level.
        int previous = teamLevel;
        this.teamLevel = level;
        if (initialized) {
            // Dispatched here rather than through changed, because changed passes the current
            // teamLevel; here a rise from 9 to 10 sends 9 with the TEAM_LEVEL event.
            EventHelper.dispatchEvent(new UserChangeEvent(this, UserProperty.TEAM_LEVEL, previous));
        }
    }

    @Override
    public int getVIPLevel() { return Math.max(vipLevel, getCount(UserFlag.TEMPROARY_VIP_LEVEL)); }

    @Override
    public int getRealVIPLevel() { return vipLevel; }

    @Override
    public void setVIPLevel(int level) {
        this.vipLevel = level;
        changed(UserProperty.VIP_LEVEL);
    }

    public int getTeamPower() { return teamPower; }

    @Override
    public void setTeamPower(int power) { this.teamPower = power; }

    public int getTotalPower() { return totalPower; }

    @Override
    public void setTotalPower(int power) { this.totalPower = power; }

    public int getTotalStars() { return totalStars; }

    @Override
    public void setTotalStars(int stars) { this.totalStars = stars; }

    @Override
    public long getGuildID() { return guildID; }

    public void setGuildID(long id) { this.guildID = id; }

    @Override
    public GuildRole getGuildRole() { return guildRole; }

    public void setGuildRole(GuildRole role) { this.guildRole = role; }

    public Avatar getAvatar() { return avatar; }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
        changed(UserProperty.AVATAR);
    }

    public Language getLanguage() { return language; }

    public long getFacebookID() { return facebookID; }

    @Override
    public int getTimeZoneOffset() { return timeZoneOffset; }

    @Override
    public void setTimeZoneOffset(int offset) { this.timeZoneOffset = offset; }

    @Override
    public void setTimeZoneID(String id) { this.timeZoneID = id; }

    public AppReviewStatus getAppReviewStatus() { return appReviewStatus; }

    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    /** The server's extra data about this user, as last received. */
    public UserExtra getExtra() { return extra; }

    public void setExtra(UserExtra extra, String prettyJson) {
        this.extra = extra;
        // A null extra is still stored, so getExtra then returns null, but the maps keep all they
        // held.
        if (extra == null) {
            return;
        }
        // What the server keeps beyond heroes, tutorials, quests done and runes: the sign-ins, the
        // day's chances and uses, quest counters and completion times, flags, times and cooldowns.
        monthlySignins = extra.monthlySignins;
        // Replaced outright, unlike the maps below, which are merged.
        lastMonthlySigninTime = extra.lastMonthlySigninTime;
        // putAll overwrites the keys the server sent and keeps any other key already held, so
        // entries absent from extra are not removed.
        previousDailySignins.putAll(extra.previousDailySignins);
        dailyChances.putAll(extra.dailyChances);
        dailyUses.putAll(extra.dailyUses);
        questCounters.putAll(extra.questCounters);
        questCompletionTimes.putAll(extra.questCompletionTimes);
        for (Map.Entry<String, Integer> flag : extra.flags.entrySet()) {
            // Goes through setCount, so a zero from the server removes the flag; UserFlag.valueOf
            // needs each key to be a UserFlag constant name and throws IllegalArgumentException
            // for any other.
            setCount(UserFlag.valueOf(flag.getKey()), flag.getValue());
        }
        times.putAll(extra.times);
        cooldowns.putAll(extra.cooldowns);
    }

    /**
     * Tells the screens that a property of this user changed, once the user is built (a null
     * property tells nothing).
     */
    private void changed(UserProperty property) {
        // The event's third argument is always the current teamLevel, whatever property changed.
        if (initialized && property != null) {
            EventHelper.dispatchEvent(new UserChangeEvent(this, property, teamLevel));
        }
    }

    // resources and items

    @Override
    public int getResource(ResourceType type) {
        Integer amount = resources.get(type);
        // An absent resource counts as 0 before UserHelper.updateAndGetResource works out the
        // amount to return.
        return UserHelper.updateAndGetResource(type, this, amount == null ? 0 : amount);
    }

    @Override
    public void setResource(ResourceType type, int amount) {
        // put returns the amount held before, which UserHelper compares with the new amount to
        // move the resource's generation time; an absent resource counts as 0.
        Integer old = resources.put(type, amount);
        UserHelper.updateLastResourceGenerationTime(type, this, old == null ? 0 : old, amount);
        // The event property is looked up from the resource type; should the lookup give null,
        // changed sends nothing.
        changed(UserProperty.get(type));
    }

    @Override
    public void setResource(ResourceType type, int amount, String... details) {
        setResource(type, amount);
    }

    @Override
    public void setResource(ResourceType type, int amount, float multiplier, String... details) {
        setResource(type, amount);
    }

    /** True when the user holds at least the given amount of the resource. */
    public boolean checkResourceLevel(ResourceType type, int amount) {
        // Goes through getResource, so it compares against the amount UserHelper returns, e.g. 50
        // held against a cost of 60 is false.
        return getResource(type) >= amount;
    }

    @Override
    public long getLastResourceGenerationTime(ResourceType type) {
        // Until a change sets it, a resource has been generating since the user was created.
        return resourceGenerationTimes.computeIfAbsent(type, t -> creationTime > 0 ? creationTime : TimeUtil.serverTimeNow());
    }

    @Override
    public void setLastResourceGenerationTime(ResourceType type, long time) {
        resourceGenerationTimes.put(type, time);
    }

    @Override
    public int getItemAmount(ItemType type) {
        Integer amount = items.get(type);
        return amount == null ? 0 : amount;
    }

    /** Sets the amount held of an item; an amount of zero or less removes it. */
    public void setItemAmount(ItemType type, int amount) {
        // A removal that brings 3 held down to 0, or below, drops the entry, so getItems never
        // lists a zero amount.
        if (amount <= 0) {
            items.remove(type);
        } else {
            items.put(type, amount);
        }
        changed(UserProperty.ITEMS);
    }

    @Override
    public Iterable<Map.Entry<ItemType, Integer>> getItems() {
        // A copy, so callers may add and remove items while going through it.
        List<Map.Entry<ItemType, Integer>> copy = new ArrayList<>();
        for (Map.Entry<ItemType, Integer> entry : items.entrySet()) {
            // Immutable entries, so a caller cannot change an amount by calling setValue on the
            // copy.
            copy.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), entry.getValue()));
        }
        return copy;
    }

    @Override
    public void addItem(ItemType type, int amount, boolean fromPurchase, boolean silent, String... details) {
        // A negative amount lowers the holding and, at zero or below, removes the item, e.g. 5
        // plus -7 removes it.
        setItemAmount(type, getItemAmount(type) + amount);
    }

    @Override
    public void removeItem(ItemType type, int amount, String... details) throws ClientErrorCodeException {
        // Checked before any change, so holding 2 and removing 3 throws DONT_HAVE_ITEM and leaves
        // the 2 held.
        if (getItemAmount(type) < amount) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        setItemAmount(type, getItemAmount(type) - amount);
    }

    @Override
    public boolean hasViewedConsumableItem(ItemType type) { return viewedConsumables.contains(type); }

    public void setViewedConsumableItem(ItemType type) { viewedConsumables.add(type); }

    @Override
    public void markSkinAsNew(ItemType skin) {
        // New skins live in extra.newSkins; without extra or that map, marking does nothing.
        if (extra != null && extra.newSkins != null) {
            extra.newSkins.put(skin, 0);
        }
    }

    @Override
    public void markSkinAsViewed(ItemType skin) {
        // Without extra or its newSkins map there is nothing to clear.
        if (extra != null && extra.newSkins != null) {
            extra.newSkins.remove(skin);
        }
    }

    @Override
    public float getLootMemoryValue(ItemType type) {
        Float value = lootMemory.get(type);
        return value == null ? 0f : value;
    }

    @Override
    public void updateLootMemory(ItemType type, float value) {
        // The starting value is read before the put below overwrites it, so the recorded change
        // goes from the old memory (0 when none) to the new.
        UserLootMemoryChange change = new UserLootMemoryChange();
        change.itemType = type;
        change.startingMemory = getLootMemoryValue(type);
        change.endingMemory = value;
        lootMemoryChanges.add(change);
        lootMemory.put(type, value);
    }

    @Override
    public int getExpLootPool() { return expLootPool; }

    @Override
    public void setExpLootPool(int pool) { this.expLootPool = pool; }

    // heroes

    @Override
    public UnitData getHero(UnitType type) { return heroes.get(type); }

    @Override
    public Iterable<UnitData> getHeroes() { return heroes.values(); }

    /** Adds the hero; the runes it wears belong to the user's rune collection too. */
    @Override
    public void addHero(UnitData hero) {
        // A hero of a type already held replaces the held one and keeps its place in the iteration
        // order.
        heroes.put(hero.getType(), hero);
        for (IRune rune : hero.getRunes()) {
            addRune(rune);
        }
    }

    @Override
    public void removeHero(UnitType type) { heroes.remove(type); }

    @Override
    public UnitData createHero(UnitType type, Rarity rarity, Integer stars, Integer level, String... details) {
        // The hero is built but not added; the caller adds it, e.g. with addHero.
        UnitData hero = new UnitData();
        hero.setType(type);
        hero.setRarity(rarity);
        // A null level or star count defaults to 1.
        hero.setLevel(level == null ? 1 : level);
        hero.setStars(stars == null ? 1 : stars);
        HeroHelper.initSkills(hero, false);
        hero.setInitialized(true);
        return hero;
    }

    /** The server keeps the record of where heroes' experience came from; the client keeps none. */
    @Override
    public void recordHeroXPGain(UnitData hero, int exp, String source) {
    }

    /** True when a hero has reached the top star count, from which it cannot evolve. */
    @Override
    public boolean hasMaxStarHeroes() {
        for (UnitData hero : heroes.values()) {
            // Stops at the first hero found; one such hero is enough.
            if (UnitStats.getEvolveStones(hero.getStars()) < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasNewSkins() {
        // True only when extra and its newSkins map exist and the map holds at least one skin.
        return extra != null && extra.newSkins != null && !extra.newSkins.isEmpty();
    }

    @Override
    public HeroLineup getHeroLineup(HeroLineupType type) {
        HeroLineup lineup = heroLineups.get(type);
        // An absent lineup is created empty and stored, so changes a caller makes to the returned
        // lineup stay with the user.
        if (lineup == null) {
            lineup = new HeroLineup();
            heroLineups.put(type, lineup);
        }
        return lineup;
    }

    public void setHeroLineup(HeroLineupType type, HeroLineup lineup) { heroLineups.put(type, lineup); }

    /** The lineup of the given type as summaries of the heroes the user holds. */
    public List<HeroSummary> getHeroLineupSummary(HeroLineupType type) {
        List<HeroSummary> summaries = new ArrayList<>();
        // Follows the lineup's order; lineup entries for heroes the user does not hold are
        // skipped, so the list can be shorter than the lineup.
        for (UnitType heroType : getHeroLineup(type).heroes) {
            UnitData hero = heroes.get(heroType);
            if (hero != null) {
                HeroSummary summary = new HeroSummary();
                summary.type = hero.getType();
                summary.level = hero.getLevel();
                summary.rarity = hero.getRarity();
                summary.stars = hero.getStars();
                summary.isLegendary = hero.isLegendary();
                summary.skin = hero.getSkinType();
                summaries.add(summary);
            }
        }
        return summaries;
    }

    /**
     * An absent entry reads as false.
     */
    public boolean isAutoRequested(HeroLineupType type) { return Boolean.TRUE.equals(autoRequested.get(type)); }

    public void setAutoRequested(HeroLineupType type, boolean value) { autoRequested.put(type, value); }

    public boolean isFastForwardRequested(HeroLineupType type) { return Boolean.TRUE.equals(fastForwardRequested.get(type)); }

    public void setFastForwardRequested(HeroLineupType type, boolean value) { fastForwardRequested.put(type, value); }

    public MercenaryHeroData getHiredMercenary(GameMode mode) { return hiredMercenaries.get(mode); }

    public void setHiredMercenary(GameMode mode, MercenaryHeroData data) {
        // A null hire removes the mode's entry, so getHiredMercenary then returns null.
        if (data == null) {
            hiredMercenaries.remove(mode);
        } else {
            hiredMercenaries.put(mode, data);
        }
    }

    // runes

    @Override
    public Iterable<IRune> getRunes() { return runes.values(); }

    @Override
    public int getRuneCount() { return runes.size(); }

    public IRune getRune(long runeID) { return runes.get(runeID); }

    /**
     * A rune with an ID already held replaces the held one.
     */
    public void addRune(IRune rune) { runes.put(rune.getID(), rune); }

    @Override
    public void removeRune(IRune rune) { runes.remove(rune.getID()); }

    /** Adds a rune received from the server, or updates the held copy with the same ID. */
    public void giveRune(RuneData data, String[] details) {
        // A new rune takes the next rune ID, as the server numbers the user's runes.
        if (extra != null) {
            // An ID of 0 marks a new rune, which takes nextRuneID, but at least 1: with nextRuneID
            // 0 it gets 1, with 7 it gets 7.
            if (data.iD == 0L) {
                data.iD = Math.max(1L, extra.nextRuneID);
            }
            // Keeps nextRuneID above every ID seen: a rune with ID 12 moves a nextRuneID of 8 to
            // 13, and the new rune with ID 7 moves 7 to 8. Without extra the ID stays as sent.
            extra.nextRuneID = Math.max(extra.nextRuneID, data.iD + 1);
        }
        IRune held = runes.get(data.iD);
        // The server's data replaces the held rune, so the hero it was equipped to is carried over
        // from the held copy; a rune not held yet gets null.
        UnitType equippedTo = held == null ? null : held.getHeroEquippedTo();
        addRune(com.prirevik.rpg.game.ClientNetworkStateConverter.getRune(data, equippedTo));
    }

    // flags, counts, times and randoms

    @Override
    public boolean hasFlag(UserFlag flag) { return getCount(flag) != 0; }

    @Override
    public int getCount(UserFlag flag) {
        Integer count = flags.get(flag);
        return count == null ? 0 : count;
    }

    @Override
    public void setFlag(UserFlag flag, boolean value) { setCount(flag, value ? 1 : 0); }

    @Override
    public void setCount(UserFlag flag, int count) {
        // Zero removes the entry so the map holds only non-zero counts; negative counts are
        // stored.
        if (count == 0) {
            flags.remove(flag);
        } else {
            flags.put(flag, count);
        }
    }

    @Override
    public void incCount(UserFlag flag) { incCount(flag, 1); }

    /**
     * Starts from 0 when absent; a count of 2 increased by -2 reaches 0 and is removed.
     */
    @Override
    public void incCount(UserFlag flag, int amount) { setCount(flag, getCount(flag) + amount); }

    @Override
    public long getTime(TimeType type) {
        Long time = times.get(type);
        return time == null ? 0L : time;
    }

    @Override
    public void setTime(TimeType type, long time) { times.put(type, time); }

    @Override
    public long getCooldownEnd(CooldownType type) {
        Long end = cooldowns.get(type);
        return end == null ? 0L : end;
    }

    @Override
    public void setCooldownEnd(CooldownType type, long time) { cooldowns.put(type, time); }

    public long getSeed(RandomSeedType type) {
        Long seed = seeds.get(type);
        // Without a stored seed, user 1000 and a type of ordinal 2 start from 1002, so types
        // differ from each other and users from each other.
        return seed == null ? userID + type.ordinal() : seed;
    }

    /**
     * The random of the seed type, started from the type's seed. It keeps its state until it is
     * handed back with returnRandom, which moves the seed on, or dropped with resetRandom, which
     * keeps the seed so that the next rolls come out the same.
     */
    @Override
    public SeededRandom getRandom(RandomSeedType type) {
        SeededRandom random = randoms.get(type);
        // The same random is returned on each call until it is returned or reset, so rolls across
        // calls continue one sequence.
        if (random == null) {
            random = new SeededRandom(getSeed(type));
            randoms.put(type, random);
        }
        return random;
    }

    @Override
    public void returnRandom(RandomSeedType type) {
        SeededRandom random = randoms.remove(type);
        if (random != null) {
            // The next value drawn becomes the stored seed, so the following getRandom starts a
            // new sequence; with no random handed out, nothing changes.
            seeds.put(type, random.nextLong());
        }
    }

    /** Drops the random of the type without moving its seed on, so its rolls repeat. */
    public void resetRandom(RandomSeedType type) {
        // The stored seed stays, so the next getRandom repeats the same rolls from the start.
        randoms.remove(type);
    }

    @Override
    public int getABGroup(String category) {
        // Nothing here fills abGroups, so every category reads group 0 unless the map is filled
        // elsewhere.
        Integer group = abGroups.get(category);
        return group == null ? 0 : group;
    }

    /** The loot memory changes made since the last call, which this call clears. */
    public List<UserLootMemoryChange> getAndClearLootMemoryChanges() {
        // Copied before clearing so the caller keeps the changes while the queue starts empty.
        List<UserLootMemoryChange> changes = new ArrayList<>(lootMemoryChanges);
        lootMemoryChanges.clear();
        return changes;
    }

    /** Queuing an active skill to cast once it is ready is a VIP privilege. */
    public boolean canPreTriggerActiveSkills() { return getVIPLevel() > 0; }

    // daily uses and chances

    private static int get(Map<String, Integer> map, String key) {
        // Absent keys read as 0.
        Integer value = map.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public int getDailyUses(String key) { return get(dailyUses, key); }

    @Override
    public void setDailyUses(String key, int uses) { dailyUses.put(key, uses); }

    /**
     * An absent key starts from 0, so the first use stores 1.
     */
    @Override
    public void incDailyUses(String key) { dailyUses.put(key, getDailyUses(key) + 1); }

    @Override
    public void resetDailyUses(String key, int uses) { dailyUses.put(key, uses); }

    /**
     * A copy of the keys, so the map may change while callers go through it.
     */
    @Override
    public Iterable<String> getDailyUseTypes() { return new ArrayList<>(dailyUses.keySet()); }

    /** A chance type not counted yet today is full: its maximum at the user's level. */
    @Override
    public int getDailyChances(String key) {
        Integer chances = dailyChances.get(key);
        // The full value is computed on each read and not stored until a setter or decDailyChances
        // writes the key.
        return chances == null ? getMaxDailyChances(key) : chances;
    }

    public int getMaxDailyChances(String key) {
        return com.prirevik.rpg.game.logic.DailyActivityHelper.getMaxDailyChances(this, key);
    }

    @Override
    public void setDailyChances(String key, int chances) { dailyChances.put(key, chances); }

    /**
     * The first use writes the maximum minus one, e.g. 5 becomes 4; nothing keeps the value from
     * going below zero.
     */
    @Override
    public void decDailyChances(String key) { dailyChances.put(key, getDailyChances(key) - 1); }

    @Override
    public void resetDailyChances(String key, int chances) { dailyChances.put(key, chances); }

    @Override
    public Iterable<String> getDailyChanceTypes() { return new ArrayList<>(dailyChances.keySet()); }

    // quests

    @Override
    public int getQuestCounter(String key) { return get(questCounters, key); }

    @Override
    public boolean hasQuestCounter(String key) { return questCounters.containsKey(key); }

    @Override
    public void setQuestCounter(String key, int value) { questCounters.put(key, value); }

    /**
     * Stores the value as given, replacing any count, as setQuestCounter does.
     */
    @Override
    public void addQuestCounter(String key, int value) { questCounters.put(key, value); }

    /** Starts the quest's counter at zero, unless it exists already. */
    @Override
    public void addQuestCounterIfNotExists(String key, int questID) {
        // An existing counter keeps its value.
        if (!questCounters.containsKey(key)) {
            questCounters.put(key, 0);
        }
    }

    @Override
    public void incQuestCounter(String key) { incQuestCounter(key, 1); }

    /**
     * An absent counter starts from 0, so adding 3 stores 3.
     */
    @Override
    public void incQuestCounter(String key, int amount) { questCounters.put(key, getQuestCounter(key) + amount); }

    @Override
    public void removeQuestCounter(String key) { questCounters.remove(key); }

    /**
     * The map itself, so changes made through it change the user's counters.
     */
    public Map<String, Integer> getQuestCounters() { return questCounters; }

    @Override
    public int getQuestCompletionCount(int questID) {
        Integer count = questCompletions.get(questID);
        return count == null ? 0 : count;
    }

    @Override
    public void setQuestCompletedCount(int questID, int count) { questCompletions.put(questID, count); }

    @Override
    public long getQuestLastCompletedTime(int questID) {
        Long time = questCompletionTimes.get(questID);
        return time == null ? 0L : time;
    }

    @Override
    public void setQuestLastCompletedTime(int questID, long time) { questCompletionTimes.put(questID, time); }

    @Override
    public boolean hasViewedDailyQuest(int questID) { return viewedDailyQuests.contains(questID); }

    public void setViewedDailyQuest(int questID) { viewedDailyQuests.add(questID); }

    public void markThirdPartyQuestUpdated(int questID, BuildSource source) { thirdPartyQuestUpdates.put(questID, source); }

    // tutorial

    @Override
    public IUserTutorialAct getTutorialAct(TutorialActType type) { return tutorialActs.get(type); }

    /**
     * Replaces any act of the same type.
     */
    public void addTutorialAct(IUserTutorialAct act) { tutorialActs.put(act.getType(), act); }

    @Override
    public IUserTutorialAct makeNewTutorialAct(TutorialActType type) {
        // Replaces any act held of this type; the new act is stored before it is returned.
        UserTutorialAct act = new UserTutorialAct();
        act.setType(type);
        act.setUserID(userID);
        tutorialActs.put(type, act);
        return act;
    }

    @Override
    public void removeTutorial(TutorialActType type) { tutorialActs.remove(type); }

    // campaign and modes

    private static String campaignKey(CampaignType type, int chapter, int level) {
        // Campaign type T, chapter 2, level 5 gives "T:2:5".
        return type + ":" + chapter + ":" + level;
    }

    @Override
    public ClientCampaignLevelStatus getCampaignLevel(CampaignType type, int chapter, int level) {
        String key = campaignKey(type, chapter, level);
        ClientCampaignLevelStatus status = campaignLevels.get(key);
        // Created and stored on the first read, so callers may change the returned status and keep
        // the change.
        if (status == null) {
            status = new ClientCampaignLevelStatus(type, chapter, level);
            campaignLevels.put(key, status);
        }
        return status;
    }

    /** The largest drop multiplier that still has drops left, or 1. */
    @Override
    public int getCampaignDropMultiplier() {
        int best = 1;
        for (Map.Entry<Integer, Integer> entry : campaignDropMultipliers.entrySet()) {
            // Only multipliers with drops left count: {2: 3, 3: 0, 5: 1} gives 5, {3: 0} gives 1,
            // and multipliers of 1 or less never beat the starting 1.
            if (entry.getValue() > 0 && entry.getKey() > best) {
                best = entry.getKey();
            }
        }
        return best;
    }

    public int getCampaignMultiplierDropsLeft(int multiplier) {
        Integer drops = campaignDropMultipliers.get(multiplier);
        return drops == null ? 0 : drops;
    }

    @Override
    public void addCampaignDropMultiplier(int multiplier, int drops) {
        // Adds to what is left rather than replacing it: 2 left plus 3 stores 5.
        campaignDropMultipliers.put(multiplier, getCampaignMultiplierDropsLeft(multiplier) + drops);
    }

    /**
     * The map itself, not a copy.
     */
    @Override
    public Map<Integer, Integer> getActiveDropMultipliers() { return campaignDropMultipliers; }

    @Override
    public void useCampaignMultiplierDrop(int multiplier, String campaign, int chapter, int level) {
        // A multiplier of 1 or less spends no drop.
        if (multiplier > 1) {
            com.prirevik.rpg.game.logic.UserHelper.useCampaignMultiplierDrop(multiplier, campaignDropMultipliers);
        }
    }

    @Override
    public IBossPit getBossPit() { return bossPit; }

    /** The stars won on a boss pit phase at a difficulty; three when it was won at all. */
    public int getBossPitStars(UnitType boss, ModeDifficulty difficulty, int phase) {
        return bossPit.getWins(boss, phase, difficulty) > 0 ? 3 : 0;
    }

    private static String modeKey(GameMode mode, ModeDifficulty difficulty) {
        // Mode M with no difficulty gives "M:-1"; with a difficulty of index 2 it gives "M:2".
        return mode + ":" + (difficulty == null ? -1 : difficulty.getIndex());
    }

    @Override
    public int getGameModeCompetionCount(GameMode mode, ModeDifficulty difficulty) {
        return get(gameModeCompletions, modeKey(mode, difficulty));
    }

    @Override
    public void increaseGameModeCompetionCount(GameMode mode, ModeDifficulty difficulty) {
        String key = modeKey(mode, difficulty);
        // Starts from 0 when absent, so the first completion stores 1.
        gameModeCompletions.put(key, get(gameModeCompletions, key) + 1);
    }

    @Override
    public boolean isAutoAttackAvailable(GameMode mode, ModeDifficulty difficulty) {
        return autoAttackAvailable.contains(modeKey(mode, difficulty));
    }

    @Override
    public void addAutoAttackAvailable(GameMode mode, ModeDifficulty difficulty) {
        autoAttackAvailable.add(modeKey(mode, difficulty));
    }

    @Override
    public int getExpeditionStageCompletionCount(ModeDifficulty difficulty, int stage) {
        // Keyed as "difficultyIndex:stage"; the difficulty must not be null, as getIndex is called
        // on it.
        return get(expeditionStageCompletions, difficulty.getIndex() + ":" + stage);
    }

    /**
     * Reads as false while no extra has been set.
     */
    public boolean hasExpeditionData() { return extra != null && extra.oldExpeditionID != 0; }

    @Override
    public ClientContestData getContestData(long eventID) { return contestData.get(eventID); }

    public Map<Long, ClientContestData> getContestData() { return contestData; }

    private static String arenaKey(ArenaTier tier, int division, ArenaType type) {
        // Type, tier and division joined with colons, in the same order for every lookup.
        return type + ":" + tier + ":" + division;
    }

    @Override
    public boolean hasClaimedArenaReward(ArenaTier tier, int division, ArenaType type) {
        return claimedArenaRewards.contains(arenaKey(tier, division, type));
    }

    @Override
    public ArenaTier getUnclaimedArenaPromotionTier(ArenaType type) {
        // DEFAULT stands for none, as the arena screens and ArenaHelper read it.
        ArenaTier tier = unclaimedPromotionTiers.get(type);
        return tier == null ? ArenaTier.DEFAULT : tier;
    }

    @Override
    public int getUnclaimedArenaPromotionDivision(ArenaType type) {
        // An absent division reads as 0.
        Integer division = unclaimedPromotionDivisions.get(type);
        return division == null ? 0 : division;
    }

    @Override
    public void clearUnclaimedArenaPromotion(ArenaType type) {
        // Tier and division are removed together so neither is left alone.
        unclaimedPromotionTiers.remove(type);
        unclaimedPromotionDivisions.remove(type);
    }

    public ArenaTier getUnclaimedArenaDemotionTier(ArenaType type) {
        // DEFAULT stands for none, as the arena screens and ArenaHelper read it.
        ArenaTier tier = unclaimedDemotionTiers.get(type);
        return tier == null ? ArenaTier.DEFAULT : tier;
    }

    public int getUnclaimedArenaDemotionDivision(ArenaType type) {
        // An absent division reads as 0.
        Integer division = unclaimedDemotionDivisions.get(type);
        return division == null ? 0 : division;
    }

    public void clearUnclaimedArenaDemotion(ArenaType type) {
        // Tier and division are removed together so neither is left alone.
        unclaimedDemotionTiers.remove(type);
        unclaimedDemotionDivisions.remove(type);
    }

    // merchants

    @Override
    public Iterable<IMerchantItem> getMerchantItems(MerchantType type) {
        List<IMerchantItem> list = merchantItems.get(type);
        // An absent merchant gives a new empty list that is not stored, so adding to it changes
        // nothing held; a held list is returned itself.
        return list == null ? new ArrayList<IMerchantItem>() : list;
    }

    private static long get(Map<MerchantType, Long> map, MerchantType type) {
        // Absent merchant times read as 0.
        Long value = map.get(type);
        return value == null ? 0L : value;
    }

    @Override
    public long getMerchantExpiration(MerchantType type) { return get(merchantExpirations, type); }

    @Override
    public void setMerchantExpiration(MerchantType type, long time) { merchantExpirations.put(type, time); }

    @Override
    public long getMerchantCooldownEnd(MerchantType type) { return get(merchantCooldowns, type); }

    @Override
    public void setMerchantCooldownEnd(MerchantType type, long time) { merchantCooldowns.put(type, time); }

    @Override
    public long getMerchantAutoRefreshTime(MerchantType type) { return get(merchantAutoRefreshTimes, type); }

    /** The merchant's stock and times as the server last sent them. */
    public void setMerchant(MerchantType type, List<IMerchantItem> items, long nextAutoRefresh) {
        // Expiration and cooldown stay as they were; only stock and auto-refresh time are
        // replaced.
        merchantItems.put(type, items);
        merchantAutoRefreshTimes.put(type, nextAutoRefresh);
    }

    @Override
    public int getMerchantStaminaMemory(MerchantType type) {
        Integer stamina = merchantStaminaMemory.get(type);
        return stamina == null ? 0 : stamina;
    }

    @Override
    public void setMerchantStaminaMemory(MerchantType type, int stamina) { merchantStaminaMemory.put(type, stamina); }

    @Override
    public boolean isMerchantPermUnlocked(MerchantType type) { return merchantPermUnlocked.contains(type); }

    @Override
    public void setMerchantPermUnlocked(MerchantType type, boolean unlocked) {
        // Unlocking twice keeps one entry; locking a type not unlocked changes nothing.
        if (unlocked) {
            merchantPermUnlocked.add(type);
        } else {
            merchantPermUnlocked.remove(type);
        }
    }

    // mail

    @Override
    public Iterable<IMailMessage> getMailMessages() { return mailMessages.values(); }

    /**
     * Removes by the message's ID, so any message object with that ID deletes the held one.
     */
    public void deleteMailMessage(IMailMessage message) { mailMessages.remove(message.getID()); }

    /** Adds the message, or replaces the one of its ID. */
    public void addMailMessage(IMailMessage message) { mailMessages.put(message.getID(), message); }

    // sign-ins

    @Override
    public int getMonthlySignins() { return monthlySignins; }

    @Override
    public void setMonthlySignins(int signins) { this.monthlySignins = signins; }

    @Override
    public void incMonthlySignins() { monthlySignins++; }

    @Override
    public long getLastMonthlySigninTime() { return lastMonthlySigninTime; }

    @Override
    public void setLastMonthlySigninTime(long time) {
        // The SIGNIN event is sent after the time is stored.
        this.lastMonthlySigninTime = time;
        changed(UserProperty.SIGNIN);
    }

    @Override
    public DailySignInClaimableStatus getPreviousDailySignin(int day) { return previousDailySignins.get(day); }

    @Override
    public void setPreviousDailySignin(int day, DailySignInClaimableStatus status) { previousDailySignins.put(day, status); }

    /**
     * Clears every day's status at once.
     */
    @Override
    public void resetPreviousDailySignins() { previousDailySignins.clear(); }

    public Map<Integer, DailySignInClaimableStatus> getPreviousDailySignins() { return previousDailySignins; }

    @Override
    public Map<Long, Integer> getEventSigninBonusMonthlySignins() { return eventSigninBonusMonthlySignins; }

    @Override
    public int getEventSigninBonusMonthlySignin(long eventID) {
        Integer count = eventSigninBonusMonthlySignins.get(eventID);
        return count == null ? 0 : count;
    }

    @Override
    public void setEventSigninBonusMonthlySignins(long eventID, int signins) { eventSigninBonusMonthlySignins.put(eventID, signins); }

    public Map<Long, Long> getEventSigninBonusLastSigninTimes() { return eventSigninBonusLastSigninTimes; }

    @Override
    public long getEventSigninBonusLastSigninTime(long eventID) {
        Long time = eventSigninBonusLastSigninTimes.get(eventID);
        return time == null ? 0L : time;
    }

    @Override
    public void setEventSigninBonusLastSigninTime(long eventID, long time) { eventSigninBonusLastSigninTimes.put(eventID, time); }

    @Override
    public DailySignInClaimableStatus getPreviousEventDailySignin(long eventID, int day) {
        // Event 42, day 3 is stored under "42:3".
        return previousEventDailySignins.get(eventID + ":" + day);
    }

    @Override
    public void setPreviousEventDailySignin(long eventID, int day, DailySignInClaimableStatus status) {
        previousEventDailySignins.put(eventID + ":" + day, status);
    }

    // events and purchases

    @Override
    public Map<String, Integer> getIAPPurchases() { return iapPurchases; }

    /**
     * Purchases of the product, 0 when none.
     */
    public int getIAPPurchases(String productID) { return get(iapPurchases, productID); }

    @Override
    public Map<UseItemEventType, Long> getItemEventMultipliers() { return itemEventMultipliers; }

    @Override
    public long getItemEventMultiplier(UseItemEventType type) {
        // 0 when the event type has no multiplier end time.
        Long end = itemEventMultipliers.get(type);
        return end == null ? 0L : end;
    }

    @Override
    public void addItemEventMultiplier(UseItemEventType type, long endTime) { itemEventMultipliers.put(type, endTime); }

    @Override
    public Map<Long, Integer> getEventCompletionCountList() { return eventCompletions; }

    public int getEventCompletionCount(long eventID) {
        // 0 when the event has no completions.
        Integer count = eventCompletions.get(eventID);
        return count == null ? 0 : count;
    }

    @Override
    public boolean hasSnapshotEvent(Long eventID) { return snapshotEvents.contains(eventID); }

    @Override
    public long getSpecialEventsLastCheckedTime() { return specialEventsLastCheckedTime; }

    @Override
    public boolean hasPromoCode(String code) { return promoCodes.contains(code); }

    /** Whether the user likes the hero wall post (LIKE_HERO_WALL_POST, until UNLIKE_HERO_WALL_POST). */
    public boolean isLikedHeroWallPost(long postID) { return likedHeroWallPosts.contains(postID); }

    public void setLikedHeroWallPost(long postID, boolean liked) {
        // Liking twice keeps one entry; unliking a post not liked changes nothing.
        if (liked) {
            likedHeroWallPosts.add(postID);
        } else {
            likedHeroWallPosts.remove(postID);
        }
    }

    public void setPersonalMessageHideTime(long playerID, long time) { personalMessageHideTimes.put(playerID, time); }

    @Override
    public void setLastViewedWarBattle(long battleID) { this.lastViewedWarBattle = battleID; }

    /** The boss pit state the server sent. */
    public void setBossPit(BossPitData data) { bossPit.data = data; }

    /**
     * The user's boss pit state, read from the server's BossPitData. Wins are kept by boss, phase
     * and difficulty.
     */
    private static final class BossPit implements IBossPit {
        /**
         * Replaced wholesale by setBossPit; the reads below take the server's fields as they are.
         */
        private BossPitData data = new BossPitData();

        private static String winsKey(UnitType boss, int phase, ModeDifficulty difficulty) {
            // Boss B, phase 2, difficulty of index 1 gives "B:2:1", the key looked up in the
            // data's wins map.
            return boss + ":" + phase + ":" + difficulty.getIndex();
        }

        @Override
        public UnitType getCurrentBoss() { return data.currentBoss; }

        @Override
        public int getCurrentPhase() { return data.currentPhase; }

        /**
         * The field is a Boolean; null reads as false.
         */
        @Override
        public boolean isCurrentPhaseComplete() { return Boolean.TRUE.equals(data.currentPhaseComplete); }

        @Override
        public Collection<UnitType> getCurrentCompletedBosses() { return data.completedBosses; }

        /**
         * The cap is stored as a number and turned into a difficulty by ModeDifficulty.get.
         */
        @Override
        public ModeDifficulty getCurrentDifficultyCap() { return ModeDifficulty.get(data.currentDifficultyCap); }

        /**
         * Null, when the server sent no attack time, reads as 0.
         */
        @Override
        public long getLastAttackTime() { return data.lastAttackTime == null ? 0L : data.lastAttackTime; }

        @Override
        public void setLastAttackTime(long time) { data.lastAttackTime = time; }

        @Override
        public int getPhase(UnitType boss) {
            // Only the current boss has a phase; any other boss reads 0, including bosses already
            // completed.
            if (boss == data.currentBoss) {
                return data.currentPhase;
            }
            return 0;
        }

        @Override
        public int getWins(UnitType boss, int phase, ModeDifficulty difficulty) {
            // A boss, phase and difficulty with no recorded wins reads 0.
            Integer wins = data.wins.get(winsKey(boss, phase, difficulty));
            return wins == null ? 0 : wins;
        }
    }
}
