package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.misc.MidasStats;
import com.prirevik.rpg.game.data.misc.RaidTicketPurchaseStats;
import com.prirevik.rpg.game.data.misc.StaminaStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper methods for user operations, resources, items, etc.
 */
public abstract class UserHelper {
    public static final String STAMINA_COST_GROWTH_AB = "StaminaGrowth2_22473";
    public static final String NEW_USER_IAP_HERO_AB = "NewUserHeroIAP_24111";
    public static final String LAPSED_CATCH_UP_AB = "LapsedCatchUp_22269";
    public static final String STARTER_PACK_AB = "Starter_Pack_12-16";
    public static final String FREE_VIP5_CONSUMABLE_AB = "FreeVIP5Consumable_24509";

    private static final Log LOG = LogFactory.getLog(UserHelper.class);

    public static final int NEW_ACCOUNT_COST = 100;
    
    public static final Set<UnitType> DEFAULT_AVATARS = EnumSet.of(
            UnitType.DRAGON_LADY,
            UnitType.UNSTABLE_UNDERSTUDY,
            UnitType.CENTAUR_OF_ATTENTION,
            UnitType.ELECTROYETI,
            UnitType.FAITH_HEALER,
            UnitType.NPC_CRYSTAL_GOLEM,
            UnitType.NPC_FIRE_IMP,
            UnitType.NPC_ICE_GOLEM,
            UnitType.NPC_BUFF_SPRITE,
            UnitType.NPC_HEALER_SPRITE,
            UnitType.NPC_GOBLIN,
            UnitType.NPC_STONE_IMP,
            UnitType.NPC_MYSTIC_WILDLING,
            UnitType.NPC_WILDLING_ARCHER,
            UnitType.NPC_WILDLING_SNIPER);

    /**
     * Adds count drops of the given multiplier to the map.
     * @return the new number of drops left for that multiplier
     */
    public static int addCampaignDropMultiplier(int multiplier, int count, Map<Integer, Integer> multiplierQuantities) {
        Integer existingMultiplier = multiplierQuantities.get(multiplier);
        // A missing key counts as zero drops, so the first add just stores count.
        int currentValue = existingMultiplier != null ? existingMultiplier : 0;
        multiplierQuantities.put(multiplier, currentValue + count);
        return currentValue + count;
    }

    /**
     * Buys a new account
     * @param user the user purchasing the account
     * @throws ClientErrorCodeException if the user can't afford it
     */
    public static void buyAccount(IUser<?> user) throws ClientErrorCodeException {
        // The hard-coded 100 has the same value as NEW_ACCOUNT_COST.
        chargeUser(user, ResourceType.DIAMONDS, 100, "buy account");
    }

    public static Iterable<Integer> buyGold(int quantity, IUser<?> user) throws ClientErrorCodeException {
        if (!Unlockables.isUnlocked(Unlockable.ALCHEMY, user)) {
            throw new ClientErrorCodeException(ClientErrorCode.TEAM_LEVEL_LOCK, Unlockables.getTeamLevelReq(Unlockable.ALCHEMY));
        }
        int currentUses = user.getDailyUses("buy_gold");
        // Checks the whole batch against the VIP daily limit, so a batch that would pass the limit
        // is refused outright, not trimmed.
        if (currentUses + quantity > VIPStats.getValue(user.getVIPLevel(), VIPFeature.ALCHEMY)) {
            throw new ClientErrorCodeException(ClientErrorCode.GOLD_PURCHASES_USED);
        }

        // The crit rolls come from the ALCHEMY random stream. Passing these results in makes the
        // total match what is returned, with no second roll.
        List<Integer> gold = calcBuyGoldResults(user, quantity, currentUses);
        int totalGold = calcTotalbuyGold(user, quantity, currentUses, gold);
        int totalDiamonds = 0;
        for (int i = 0; i < quantity; i++) {
            // Each purchase in the batch is priced at its own daily use index. Example: with 2
            // uses already made and a quantity of 3, the costs at indexes 2, 3 and 4 are summed.
            totalDiamonds += SpecialEventsHelper.getAlchemyPrice(MidasStats.getCost(currentUses + i));
        }
        // Charging comes before giving. If the user can't afford it, the charge throws before any
        // gold is given or any use is counted.
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, totalDiamonds, "buy gold", Integer.toString(currentUses), Integer.toString(quantity));
        UserHelper.giveUser(user, ResourceType.GOLD, totalGold, false, "buy gold", Integer.toString(currentUses), Integer.toString(quantity));
        user.setDailyUses("buy_gold", currentUses + quantity);
        // The random stream is returned only after a purchase succeeds.
        user.returnRandom(RandomSeedType.ALCHEMY);
        return gold;
    }

    /**
     * Buys power points.
     * @param user the user purchasing power points
     * @throws ClientErrorCodeException if the user is full or can't afford the purchase
     */
    public static void buyPowerPoints(IUser<?> user) throws ClientErrorCodeException {
        int powerPoints = user.getResource(ResourceType.POWER_POINTS);
        int powerPointsLimit = VIPStats.getValue(user.getVIPLevel(), VIPFeature.POWER_POINTS);
        // Refuses when the bought amount would push power points past the VIP cap, not only when
        // they are already at the cap.
        if (powerPoints >= powerPointsLimit || powerPoints + UserValues.getIntValue(UserValue.SKILL_POINT_PURCHASE_AMOUNT) > powerPointsLimit) {
            throw new ClientErrorCodeException(ClientErrorCode.POWER_POINTS_FULL);
        }
        final int currentUsesToday = user.getDailyUses("buy_powerPoints");
        final int cost = SkillStats.getSkillPointPurchaseCost(currentUsesToday);
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, "buy skill points", Integer.toString(currentUsesToday + 1));
        UserHelper.giveUser(user, ResourceType.POWER_POINTS, UserValues.getIntValue(UserValue.SKILL_POINT_PURCHASE_AMOUNT), false, "buy skill points", Integer.toString(currentUsesToday + 1));
        user.incDailyUses("buy_powerPoints");
    }

    /**
     * @throws ClientErrorCodeException if user has bought too many raid tickets today
     */
    public static Integer buyRaidTickets(IUser<?> user) throws ClientErrorCodeException {
        int uses = user.getDailyUses("buy_raid_ticket");
        if (uses >= VIPStats.getValue(user.getVIPLevel(), VIPFeature.RAID_TICKET_PURCHASE_LIMIT)) {
            throw new ClientErrorCodeException(ClientErrorCode.RAID_TICKET_PURCHASES_USED);
        }

        int cost = RaidTicketPurchaseStats.getPurchaseCost(uses);
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, "buy raid tickets", Integer.toString(uses + 1));

        int amount = UserValues.getIntValue(UserValue.RAID_TICKETS_PURCHASE_AMOUNT);
        UserHelper.giveUser(user, ItemType.RAID_TICKET, amount, true, "buy raid tickets", Integer.toString(uses + 1));

        user.incDailyUses("buy_raid_ticket");
        return amount;
    }

    public static Iterable<Integer> buyRunicite(int quantity, IUser<?> user) throws ClientErrorCodeException {
        int currentUses = user.getDailyUses("buy_runicite");
        if (currentUses + quantity > VIPStats.getValue(user.getVIPLevel(), VIPFeature.RUNICITE_ALCHEMY)) {
            throw new ClientErrorCodeException(ClientErrorCode.RUNICITE_PURCHASES_USED);
        }

        List<Integer> runicites = new ArrayList<>(quantity);
        int totalR = 0;
        int totalD = 0;
        for (int i = 0; i < quantity; i++) {
            int cost = SpecialEventsHelper.getRuniciteAlchemyPrice(RuneStats.getMidasCost(currentUses + i));
            int rates = RuneStats.getMidasRunicite(user.getTeamLevel(), currentUses + i);
            int critMult = RuneStats.getCritMult(user.getRandom(RandomSeedType.RUNES));
            // Same shape as gold alchemy: the event adjustment is applied before and after the
            // crit. Each purchase rolls from the RUNES stream.
            int runicite = SpecialEventsHelper.getRuniciteAlchemyAmount(SpecialEventsHelper.getRuniciteAlchemyAmount(rates) * critMult);
            
            runicites.add(runicite);
            totalR += runicite;
            totalD += cost;
        }

        UserHelper.chargeUser(user, ResourceType.DIAMONDS, totalD, "buy runicite", Integer.toString(currentUses), Integer.toString(quantity));
        UserHelper.giveUser(user, ResourceType.RUNICITE, totalR, false, "buy runicite", Integer.toString(currentUses), Integer.toString(quantity));
        // Daily uses are set to the batch end, not incremented, so the whole batch counts at once.
        user.setDailyUses("buy_runicite", currentUses + quantity);
        user.returnRandom(RandomSeedType.RUNES);
        return runicites;
    }

    /**
     * Buys stamina
     * @param user the user purchasing the stamina
     * @throws ClientErrorCodeException if the user is full, is out of purchases or can't afford it
     */
    public static void buyStamina(IUser<?> user) throws ClientErrorCodeException {
        // Only the hard cap is checked, so a purchase may lift stamina above the regen cap.
        if (user.getResource(ResourceType.STAMINA) >= UserValues.getIntValue(UserValue.STAMINA_HARD_CAP)) {
            throw new ClientErrorCodeException(ClientErrorCode.STAMINA_FULL);
        }
        int uses = user.getDailyUses("buy_stamina");
        if (uses >= VIPStats.getValue(user.getVIPLevel(), VIPFeature.STAMINA_PURCHASE)) {
            throw new ClientErrorCodeException(ClientErrorCode.STAMINA_PURCHASES_USED);
        }
        int price = SpecialEventsHelper.getStaminaPrice(StaminaStats.getPurchaseCost(user, uses));
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, price, "buy stamina", Integer.toString(uses + 1));
        final int dropMult = StaminaStats.getDropMultiplier(user, uses);
        final int quantity = StaminaStats.getDropCount(user, uses);
        // A purchase grants campaign drop multipliers only when its multiplier is above 1 and it
        // comes with drops.
        if (dropMult > 1 && quantity > 0) {
            user.addCampaignDropMultiplier(dropMult, quantity);
        }
        UserHelper.giveUser(user, ResourceType.STAMINA, SpecialEventsHelper.getStaminaAmount(UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT)), false, "buy stamina", Integer.toString(uses + 1));
        user.incDailyUses("buy_stamina");
    }

    public static List<Integer> calcBuyGoldResults(IUser<?> user, int quantity, int currentUses) {
        return calcBuyGoldResults(user, quantity, currentUses, true);
    }

    public static List<Integer> calcBuyGoldResults(IUser<?> user, int quantity, int currentUses, boolean performRNG) {
        List<Integer> gold = new ArrayList<>(quantity);
        for (int i = 0; i < quantity; i++) {
            int rates = MidasStats.getPreCritGold(user.getTeamLevel(), currentUses + i);
            int critMult = 1;
            if (performRNG) {
                critMult = MidasStats.getCritMult(user.getRandom(RandomSeedType.ALCHEMY));
            }
            // The event amount adjustment is applied twice, once before the crit multiplier and
            // once after it.
            gold.add(SpecialEventsHelper.getAlchemyAmount(SpecialEventsHelper.getAlchemyAmount(rates) * critMult));
        }

        return gold;
    }

    public static int calcTotalbuyGold(IUser<?> user, int quantity, int currentUses) {
        return calcTotalbuyGold(user, quantity, currentUses, null);
    }

    public static int calcTotalbuyGold(IUser<?> user, int quantity, int currentUses, List<Integer> gold) {
        List<Integer> newGold = gold;
        if (newGold == null) {
            // Without given results, the total is worked out with crit rolls off (multiplier 1).
            // That makes a preview that uses no random value.
            newGold = calcBuyGoldResults(user, quantity, currentUses, false);
        }
        int totalGold = 0;
        for (int g : newGold) {
            totalGold += g;
        }

        return totalGold;
    }

    /**
     * Change user name
     * @param user the user changing their name
     * @param name the name
     * @return the cost of the purchase
     * @throws ClientErrorCodeException if the name is invalid or the user can't afford the change
     */
    public static int changeName(IUser<?> user, String name) throws ClientErrorCodeException {
        if (name.length() < 3 || name.length() > 16) {
            throw new ClientErrorCodeException(ClientErrorCode.INVALID_NAME);
        }
        if (!NameChangeHelper.isNameLegal(name)) {
            throw new ClientErrorCodeException(ClientErrorCode.INVALID_NAME);
        }
        int currentNameChanges = user.getCount(UserFlag.FREE_NAME_CHANGE);
        // Marks the free change as used even if the name then turns out to be the same as the
        // current one, so a same-name request still uses up the free change.
        if (currentNameChanges == 0) {
            user.setCount(UserFlag.FREE_NAME_CHANGE, 1);
        }
        if (name.equals(user.getName())) {
            return 0;
        }
        int cost = NameChangeHelper.getNameChangeCost(user);
        // The first change costs nothing; 0 diamonds still goes through chargeUser, which accepts
        // a zero cost.
        if (currentNameChanges == 0) {
            cost = 0;
        }
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, "name change");
        user.setPreviousName(user.getName());
        user.setName(name);
        // Writes back the count read earlier, which leaves the count unchanged when it is above
        // zero.
        if (currentNameChanges > 0) {
            user.setCount(UserFlag.FREE_NAME_CHANGE, currentNameChanges);
        }
        return cost;
    }

    /**
     * Charge a user a set amount of the given resource (which subtracts from their current amount).
     * This will throw if the user doesn't have enough of the given resource.
     * @param user the user who - um - owns resources
     * @param type the resource type being charged
     * @param cost the resources to charge, a positive number. Charging a negative number will throw.
     * @param weight how much to value this resource in logging
     * @param details a list of strings to describe what the cost was for
     * @throws ClientErrorCodeException if the cost is negative or the user can't afford it
     */
    public static void chargeUser(IUser<?> user, ResourceType type, int cost, float weight, String... details) throws ClientErrorCodeException {
        // Negative costs are refused before any state changes, so the resource can never be raised
        // by charging.
        if (cost < 0) {
            LOG.error("costs should be positive", new ClientErrorCodeException(ClientErrorCode.ERROR));
            throw new ClientErrorCodeException(ClientErrorCode.ERROR, -1);
        }
        ClientErrorCode code = ClientErrorCode.ERROR;
        switch (type) {
            case DIAMONDS:
                code = ClientErrorCode.NOT_ENOUGH_DIAMONDS;
                break;
            case GOLD:
                if (!Unlockables.isUnlocked(Unlockable.ALCHEMY, user)) {
                    code = ClientErrorCode.NOT_ENOUGH_GOLD_NO_ALCHEMY;
                }else{
                    code = ClientErrorCode.NOT_ENOUGH_GOLD;
                }
                break;
            case STAMINA:
                code = ClientErrorCode.NOT_ENOUGH_STAMINA;
                break;
            case POWER_POINTS:
                code = ClientErrorCode.NOT_ENOUGH_POWER_POINTS;
                break;
            case SILVER_CHEST:
                code = ClientErrorCode.NOT_ENOUGH_CHESTS;
                // Taking a silver chest uses up one daily chance before the balance check, so an
                // unaffordable charge still spends the chance.
                user.decDailyChances("chest_silver_chance");
                break;
            case GOLD_CHEST:
                code = ClientErrorCode.NOT_ENOUGH_CHESTS;
                break;
            case PURPLE_CHEST:
                code = ClientErrorCode.NOT_ENOUGH_CHESTS;
                break;
            case ORANGE_CHEST:
                code = ClientErrorCode.NOT_ENOUGH_CHESTS;
                break;
            case SOUL_CHEST:
                code = ClientErrorCode.NOT_ENOUGH_CHESTS;
                break;
            case FIGHT_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_FIGHT_TOKENS;
                break;
            case EXPEDITION_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_EXPEDITION_TOKENS;
                break;
            case GUILD_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_GUILD_TOKENS;
                break;
            case COLISEUM_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_COLISEUM_TOKENS;
                break;
            case SOULMART_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_SOULMART_TOKENS;
                break;
            case WAR_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_WAR_TOKENS;
                break;
            case RUNICITE:
                code = ClientErrorCode.NOT_ENOUGH_RUNICITE;
                break;
            case BAZAAR_TOKENS:
                code = ClientErrorCode.NOT_ENOUGH_BAZAAR_TOKENS;
                break;
            case STONE_SHRINE_ROLLS:
            case CRYSTAL_SHRINE_ROLLS:
                code = ClientErrorCode.NOT_ENOUGH_SHRINE_ROLLS;
                break;
        }
        int current = user.getResource(type);
        if (cost > current) {
            // The exception carries the shortfall amount.
            throw new ClientErrorCodeException(code, cost - current);
        }
        user.setResource(type, current - cost, weight, details);
        // The resource is subtracted first, and only a successful charge is recorded for contests
        // and the follow-up hooks.
        ContestHelper.tryRecordTasks(user, ContestTaskType.RESOURCE_BURN, type.name(), cost);

        switch (type) {
            case STAMINA:
                LegendaryQuestHelper.onStaminaSpend(user, cost);
                break;
            case VIP_TICKETS:
                // Spending VIP tickets can lower the VIP level, so it is worked out again from the
                // balance left.
                recalcVIPLevel(user);
                break;
            default:
                break;
        }
    }

    public static void chargeUser(IUser<?> user, ResourceType type, int cost, String... details) throws ClientErrorCodeException {
        chargeUser(user, type, cost, 1, details);
    }

    public static String getBossPitKey(UnitType type, ModeDifficulty difficulty, int group) {
        // Key format is name:difficultyIndex:group.
        return type.name() + ":" + difficulty.getIndex() + ":" + group;
    }

    /**
     * Only multipliers above 1 that still have drops left count; with none, this returns 1.
     */
    public static int getCampaignDropMultiplier(Map<Integer, Integer> activeMults) {
        int bestMult = 1;
        for (int mult : activeMults.keySet()) {
            if (mult > bestMult && getCampaignMultiplierDropsLeft(mult, activeMults) > 0) {
                bestMult = mult;
            }
        }
        return bestMult;
    }
    
    public static int getCampaignMultiplierDropsLeft(int multiplier, Map<Integer, Integer> multiplierQuantities) {
        Integer amounts = multiplierQuantities.get(multiplier);
        if (amounts != null) {
            return amounts;
        }
        return 0;
    }

    /**
     * @return the scaling factor for item drops from a campaign win or raid wave. Will be the current campaign drop mult on a normal day, or the vip
     * raid mult on vip raid day.
     */
    public static float getItemDropMultiplier(IUser<?> user, CampaignType campaign) {
        return getItemDropMultiplier(user, campaign, 1);
    }

    public static float getItemDropMultiplier(IUser<?> user, CampaignType campaign, int numInstances) {
        float vipRaidMult = CampaignHelper.getDropBonusMultiplier(user, campaign);
        // A drop bonus other than 1 replaces the campaign multipliers entirely; the two are never
        // combined.
        if (vipRaidMult != 1) {
            return vipRaidMult;
        }
        //if we're not on a vip raid day, or this isn't a raid fight, use the campaign drop multiplier
        final int campaignMult = user.getCampaignDropMultiplier();
        if (campaignMult <= 1) {
            return 1;
        }
        
        //if there's only one instance, just use the base campaign mult
        if (numInstances <= 1) {
            return campaignMult;
        }
        
        //more than one instance, so we need to go down the line
        Map<Integer, Integer> activeMults = user.getActiveDropMultipliers();
        List<Integer> sortedMults = new ArrayList<>(activeMults.keySet());
        Collections.sort(sortedMults);
        Collections.reverse(sortedMults);

        // Spends instances on the highest multipliers first, each limited by its drops left, then
        // averages. Example: 3 instances with {3:1, 2:1} gives 3+2 = 5, plus 1 plain instance is
        // 6, and 6/3 = 2.0.
        int totalMult = 0;
        int remaining = numInstances;
        for (int mult : sortedMults) {
            int instancesThisMult = getCampaignMultiplierDropsLeft(mult, activeMults);

            if (remaining >= instancesThisMult) {
                totalMult += mult * instancesThisMult;
                remaining -= instancesThisMult;
            }else{
                totalMult += mult * remaining;
                // Sets remaining to zero; the loop keeps running over the lower multipliers but
                // adds nothing more.
                remaining -= remaining;
            }
        }
        //instances left without a multiplier count once each
        return (float)(totalMult + remaining) / (float)numInstances;
    }
    
    /**
     * @return the timestamp the given resource would be gained again or -1 if it's full already
     */
    public static long getNextResourceGeneration(ResourceType type, IUser<?> user) {
        if (user.getResource(type) >= getResourceCap(type, user)) {
            return -1;
        }
        return user.getLastResourceGenerationTime(type) + getResourceGenerationInterval(type, user);
    }

    /**
     * Determines the most stars the passed in unit currently could get to. 0 will be returned
     * if the player can't do anything with the soul stones, aka the player can't unlock the hero, and the hero doesn't exist yet.
     */
    public static int getReachableHeroStars(IUser<? extends IHero<?>> user, UnitType type) {
        ItemType stoneType = UnitStats.getStoneType(type);

        int currentStoneCount = user.getItemAmount(stoneType);

        int reachableStars = 0;
        // check if hero exists already
        IHero<?> hero = user.getHero(type);
        if (hero != null) {
            reachableStars = hero.getStars();
        } else {
            // hero doesn't exist, check if enough stones to unlock hero
            if (currentStoneCount >= UnitStats.getUnlockStones(type)) {
                // subtract the stones used to unlock the hero
                currentStoneCount -= UnitStats.getUnlockStones(type);

                // set reachable stars to starting star count
                reachableStars = UnitStats.getStartingStars(type);
            } else {
                return 0;
            }
        }
        int requiredStones = UnitStats.getEvolveStones(reachableStars);

        // Evolves while stones cover the next step; a cost of -1 means there is no further star
        // and stops the loop.
        while (requiredStones >= 0 && requiredStones <= currentStoneCount) {
            currentStoneCount -= requiredStones;
            reachableStars++;
            requiredStones = UnitStats.getEvolveStones(reachableStars);
        }

        return reachableStars;
    }

    /**
     * @return Get the resource generation cap for the type of resource
     */
    public static int getResourceCap(ResourceType type, IUser<?> user) {
        switch (type) {
            case STAMINA:
                return TeamLevelStats.getMaxStamina(user.getTeamLevel()) + VIPStats.getValue(user.getVIPLevel(), VIPFeature.EXTRA_STAMINA_CAP);
            case POWER_POINTS:
                return VIPStats.getValue(user.getVIPLevel(), VIPFeature.POWER_POINTS);
            case SILVER_CHEST:
                // The silver chest cap drops to 0 once the daily chances run out, which stops it
                // generating.
                if (user.getDailyChances("chest_silver_chance") <= 0) {
                    return 0;
                }
                return 1;
            case GOLD_CHEST:
                return 1;
            case PURPLE_CHEST:
                if (!Unlockables.isChestUnlocked(user, ChestType.PURPLE)) {
                    return 0;
                }
                return 1;
            case ORANGE_CHEST:
                if (!Unlockables.isChestUnlocked(user, ChestType.ORANGE)) {
                    return 0;
                }
                return 1;
            case SOUL_CHEST:
                if (!ChestHelper.isGoldUnlocked(user)) {
                    return 0;
                }
                return 1;
            case STONE_SHRINE_ROLLS:
                return UserValues.getIntValue(UserValue.STONE_SHRINE_ROLL_CAPACITY);
            case CRYSTAL_SHRINE_ROLLS:
                return UserValues.getIntValue(UserValue.CRYSTAL_SHRINE_ROLL_CAPACITY);
            case TEAM_XP:
                return TeamLevelStats.getEXPToNextLevel(user.getTeamLevel());
            default:
                // Resources without a cap are treated as unbounded.
                return Integer.MAX_VALUE;
        }
    }

    /**
     * @return the interval at which the given resource is gained if there is room for it.
     */
    public static long getResourceGenerationInterval(ResourceType type, IUser<?> user) {
        switch (type) {
            case STAMINA:
                return UserValues.getLongValue(UserValue.STAMINA_GENERATION_INTERVAL);
            case POWER_POINTS:
                return UserValues.getLongValue(UserValue.SKILL_POINT_GENERATION_INTERVAL);
            case SILVER_CHEST:
                return VIPStats.getValue(user.getVIPLevel(), VIPFeature.SILVER_CHEST_GENERATION);
            case GOLD_CHEST:
                if (user.getCount(UserFlag.FREE_GOLD_CHEST_ROLLS) == 1) {
                    return UserValues.getLongValue(UserValue.SECOND_GOLD_CHEST_GENERATION_INTERVAL);
                }
                return UserValues.getLongValue(UserValue.GOLD_CHEST_GENERATION_INTERVAL);
            case PURPLE_CHEST:
                return UserValues.getLongValue(UserValue.PURPLE_CHEST_GENERATION_INTERVAL);
            case ORANGE_CHEST:
                return UserValues.getLongValue(UserValue.ORANGE_CHEST_GENERATION_INTERVAL);
            case SOUL_CHEST:
                return UserValues.getLongValue(UserValue.SOUL_CHEST_GENERATION_INTERVAL);
            case STONE_SHRINE_ROLLS:
                return UserValues.getLongValue(UserValue.STONE_SHRINE_GENERATION_INTERVAL);
            case CRYSTAL_SHRINE_ROLLS:
                return UserValues.getLongValue(UserValue.CRYSTAL_SHRINE_GENERATION_INTERVAL);
            default:
                // Resources that don't generate get a very long interval.
                return Integer.MAX_VALUE;
        }
    }

    /**
     * @return a generation timer for the given resource, -1 if it's full
     */
    public static long getResourceGenerationRemaining(ResourceType type, IUser<?> user) {
        if (user.getResource(type) >= getResourceCap(type, user)) {
            return -1;
        }
        return user.getLastResourceGenerationTime(type) + getResourceGenerationInterval(type, user) - TimeUtil.serverTimeNow();
    }

    public static List<UnitType> getUnlockedAvatars(IUser<?> user){
        List<UnitType> unlocked = new ArrayList<>();
        for(IHero<?> hero: user.getHeroes()){
            UnitType type = hero.getType();
            // Default avatars are always available, so they are left out; other heroes count at
            // PURPLE rarity or higher.
            if(DEFAULT_AVATARS.contains(type))continue;
            Rarity rarity = hero.getRarity();
            if(rarity.ordinal() >= Rarity.PURPLE.ordinal()){
                unlocked.add(type);
            }
        }
        return unlocked;
    }

    /**
     * Give a user some quantity of team XP. This will level them up if they go over some threshold. If a user is maxed level (or gains max level
     * from this) xp beyond the cap is absorbed.
     * @param user the user to give xp
     * @param amount the amount to give (0 or more)
     * @param details for logging -- what action earned the xp?
     * @return the change in the user's stored xp
     * @throws ClientErrorCodeException if they're overflowing somehow, but never unless something catastrophically bad has happened
     */
    private static int giveTeamXP(IUser<?> user, int amount, String... details) throws ClientErrorCodeException {
        int teamLevel = user.getTeamLevel();        
        // Check max level
        if (teamLevel >= TeamLevelStats.getMaxLevel()) {
            return 0;
        }        
        
        // Add xp, level up and record that after
        int pendingTeamLevel = teamLevel;
        int pendingAvailExp = TeamLevelStats.getEXPToNextLevel(pendingTeamLevel);
        int preTeamXP = user.getResource(ResourceType.TEAM_XP);
        int xp = preTeamXP + amount;
        
        // Carries XP across several levels in one call. Example: needs 100 for the next level,
        // then 150; holding 20 and gaining 250 gives 270, spends 100 and then 150, and ends two
        // levels up with 20 left.
        while (xp >= pendingAvailExp) {
            // Set pending level, then reduce XP and move to next level
            pendingTeamLevel++;
            // Reaching the max level drops all leftover XP, so XP beyond the cap is absorbed and
            // no further thresholds are read.
            if (pendingTeamLevel == TeamLevelStats.getMaxLevel()) {
                xp = 0;
                break;
            }
            
            // Consume the xp needed for the level just gained
            xp -= pendingAvailExp;
            
            // Get new player avail xp exp based on pending level
            pendingAvailExp = TeamLevelStats.getEXPToNextLevel(pendingTeamLevel);
        }
        
        // Set current xp
        user.setResource(ResourceType.TEAM_XP, user.getResource(ResourceType.TEAM_XP) + amount, details);
        // The first write records the raw sum with the log details; this second write stores the
        // post-level remainder, so the stored value is the remainder.
        user.setResource(ResourceType.TEAM_XP, xp);
        
        // Adjust stamina gain, and set level
        for (int i = teamLevel; i < pendingTeamLevel; i++) {
            giveUser(user, ResourceType.STAMINA, TeamLevelStats.getStaminaGainOnLevel(i + 1), 
                    false, "level up");    
        }
        user.setTeamLevel(pendingTeamLevel);
        
        // Process that we leveled up
        if (teamLevel != pendingTeamLevel) {
            onTeamLevelChange(user, teamLevel, pendingTeamLevel);
        }
        
        // The return value can be negative when levels consumed XP. Example: 90 stored plus 20
        // gained at a 100 threshold leaves 10, so it returns -80.
        return xp - preTeamXP;
    }
    
    /**
     * Gives a user the given quantity of the given resource (which increases their current amount)
     * For VIP ticket, recalculates the user's VIP level
     * For team XP, levels up the user if they exceed the amount.
     * On the server this will create logs of a sort
     * @param user the user who - um - owns resources
     * @param type the resource type being gained
     * @param amount how much of it they gained
     * @param details a list of strings to describe what their source was on the server
     * @throws ClientErrorCodeException if they're overflowing somehow, but never unless something catastrophically bad has happened
     */
    public static void giveUser(IUser<?> user, ResourceType type, int amount, boolean popup, final boolean suppressEvents, String... details) throws ClientErrorCodeException {
        if (amount < 0) {
            LOG.error("amounts should be positive", new ClientErrorCodeException(ClientErrorCode.ERROR));
            throw new ClientErrorCodeException(ClientErrorCode.ERROR, -1);
        }

        switch (type) {
            case VIP_TICKETS:
                amount = giveVIPTickets(user, amount, details);
                break;
            case TEAM_XP:
                amount = giveTeamXP(user, amount, details);
                break;
            case GOLD:
                if (!suppressEvents) {
                    LegendaryQuestHelper.onGoldEarned(user, amount);
                }
            // GOLD falls through into the default case on purpose, so gold is still capped and
            // stored after the gold-earned event.
            default:
                // A result other than these two leaves the resource untouched, but the earn is
                // still recorded below.
                switch(UpperLimit.checkLimit(user, type, amount)){
                    case NOT_OVER_LIMIT:
                    case OVER_LIMIT:
                        user.setResource(type, UpperLimit.getLimitedTotalResourceAmount(user, type, amount), details);
                        break;
                    default:
                        break;
                }
        }
     
        // For VIP tickets and team XP, this records the adjusted change, which may be zero or
        // negative for XP.
        ContestHelper.tryRecordTasks(user, ContestTaskType.RESOURCE_EARN, type.name(), amount);
        if (type == ResourceType.GUILD_TOKENS || type == ResourceType.WAR_TOKENS) {
            SpecialEventsHelper.giveBirthdayReward(user, amount, details);
        }
    }
    
    /**
     * Gives a user the given quantity of the given resource (which increases their current amount)
     * For VIP ticket, recalculates the user's VIP level
     * For team XP, levels up the user if they exceed the amount.
     * On the server this will create logs of a sort
     * @param user the user who - um - owns resources
     * @param type the resource type being gained
     * @param amount how much of it they gained
     * @param details a list of strings to describe what their source was on the server
     * @throws ClientErrorCodeException if they're overflowing somehow, but never unless something catastrophically bad has happened
     */
    public static void giveUser(IUser<?> user, ResourceType type, int amount, boolean popup, String... details) throws ClientErrorCodeException {
        giveUser(user, type, amount, popup, false, details);
    }

    /**
     * Gives a user the given quantity of the given item (which increases their current amount)
     * On the server this will create logs of a sort
     *
     * @param user      the user who - um - owns items
     * @param type      the item type being gained
     * @param amount    how much of it they gained
     * @param details  a list of strings to describe what their source was on the server (right now, only the action that gave the item)
     * @return true if a new hero was created, false otherwise (an already owned hero is converted to soul stones)
     * @throws ClientErrorCodeException if they're overflowing somehow, but never unless something catastrophically bad has happened
     */
    public static <H extends IHero<?>> boolean giveUser(IUser<H> user, ItemType type, int amount, boolean invokePopup, String... details) throws ClientErrorCodeException {
        if (amount < 0) {
            LOG.error("amounts should be positive", new ClientErrorCodeException(ClientErrorCode.ERROR));
            throw new ClientErrorCodeException(ClientErrorCode.ERROR, -1);
        }

        ItemCategory category = ItemStats.getCategory(type);
        if (category == ItemCategory.HERO) {
            UnitType unit = ItemStats.getUnitType(type);
            // The first copy creates the hero at its starting stars. Each further copy becomes
            // that many soul stones; for example, 3 copies give a hero plus 2 times the conversion
            // rate.
            if (user.getHero(unit) == null) {
                // New hero; any extra copies become stones
                user.addHero(user.createHero(unit, Rarity.WHITE, UnitStats.getStartingStars(unit), 1, details));
                if (amount > 1) {
                    int stoneConvert = HeroHelper.getSoulStoneConversion(UnitStats.getStartingStars(unit));
                    giveUser(user, ItemStats.getStoneType(type), (amount - 1) * stoneConvert, invokePopup, details);
                    // Returns true only when a hero was created. An owned hero converts fully to
                    // stones and falls through to return false.
                    return true;
                }
                return true;
            } else {
                // If player already has hero, convert item to stones
                int stoneConvert = HeroHelper.getSoulStoneConversion(UnitStats.getStartingStars(unit));
                amount = stoneConvert * amount;
                user.addItem(ItemStats.getStoneType(type), amount, true, invokePopup, details);
            }
        } else {
            // mark if getting a skin for the first time
            if (amount > 0 && ItemStats.isSkin(type) && user.getItemAmount(type) == 0) {
                user.markSkinAsNew(type);
            }
            user.addItem(type, amount, false, invokePopup, details);
        }
        // Every category other than SHARD, heroes included, is recorded as a full item earned.
        if (category == ItemCategory.SHARD) {
            ContestHelper.tryRecordItemTasks(user, ContestTaskType.ITEM_EARN_SHARD, type, amount);
        } else {
            ContestHelper.tryRecordItemTasks(user, ContestTaskType.ITEM_EARN_FULL_ITEM, type, amount);
        }
        return false;
    }

    private static int giveVIPTickets(IUser<?> user, int amount, String... details) {
        int realVipLevel = user.getRealVIPLevel();
        int maxLevel = VIPStats.getMaxLevel();
        if (realVipLevel >= maxLevel) {
            return 0;
        }
        int preTickets = user.getResource(ResourceType.VIP_TICKETS);
        // Tickets are clamped to the threshold of the top level, so no tickets pile up past max
        // VIP.
        int newTickets = Math.min(preTickets + amount, VIPStats.getVIPTicketsInNextLevel(maxLevel - 1));
        // Scans from the top level down and takes the first level whose threshold is met. Level 0
        // is never set here, so a user under the first threshold keeps their current level.
        for (int vipLevel = maxLevel; vipLevel > 0; vipLevel--) {
            if (newTickets >= VIPStats.getVIPTicketsInNextLevel(vipLevel - 1)) {
                user.setVIPLevel(vipLevel);
                break;
            }
        }
        user.setResource(ResourceType.VIP_TICKETS, newTickets, details);
        // Returns only the tickets actually added after the clamp; that amount is what gets
        // recorded for contests.
        return newTickets - preTickets;
    }
    
    public static boolean hasAnySkins(IUser<?> user) {
        if (user.hasNewSkins()) {
            return true;
        }
        
        for (ItemType skin : ItemStats.getAllSkins()) {
            if (user.getItemAmount(skin) > 0) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isSkinEquipped(IUser<?> user, ItemType type) {
        if (ItemStats.isSkin(type)) {
            IHero<?> hero = user.getHero(ItemStats.getUnitTypeForSkin(type));
            if (hero != null) {
                if (hero.getSkinType() == type) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static void onTeamLevelChange(IUser<?> user, int prevTeamLevel, int newTeamLevel) throws ClientErrorCodeException {
        SpecialEventsHelper.onTeamLevelChange(user, prevTeamLevel, newTeamLevel);
        
        if (PackUtil.isOnClient()) {
            // The extra download is enabled only on the client, and only when the team level
            // crosses 5.
            if ((prevTeamLevel < 5) && (newTeamLevel >= 5)) {
                // Enable the extra boot download for team level 5
                RPG.app.getAssetUpdater().enableAdditionalBootDownload("Boot-TeamLevel5");
            }
        }
        
        int runeUnlockLevel = Unlockables.getTeamLevelReq(Unlockable.RUNES);
        // The tutorial rune is given once, when the team level crosses the rune unlock level.
        if (prevTeamLevel < runeUnlockLevel && newTeamLevel >= runeUnlockLevel) {
            RuneHelper.giveTutorialRune(user);
        }
    }
    
    /**
     * Purchases a skin
     */
    public static void purchaseSkin(IUser<?> user, ItemType skinType, int purchaseValue) throws ClientErrorCodeException {
        if (skinType == ItemType.DEFAULT) {
            throw new ClientErrorCodeException(ClientErrorCode.ALREADY_HAVE_SKIN);
        }
        if (!ItemStats.isSkin(skinType)) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        if (ItemStats.isMastery(skinType)) {
            // mastery skins aren't buyable
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        if (!ItemStats.isItemReleased(skinType, false)) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_BUY_SKIN);
        }
        if (user.getItemAmount(skinType) > 0) {
            throw new ClientErrorCodeException(ClientErrorCode.ALREADY_HAVE_SKIN);
        }
        if (SpecialEventsHelper.isSkinPurchaseDisabled(skinType)) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_BUY_SKIN);
        }
        // A diamond price of 0 marks a skin as not buyable.
        int skinPrice = (int) ItemStats.getStat(skinType, StatType.DIAMOND_PRICE);
        if (skinPrice == 0) {
            // skins without a diamond price can't be bought
            throw new ClientErrorCodeException(ClientErrorCode.CANT_BUY_SKIN);
        }
        skinPrice = SpecialEventsHelper.getSkinPrice(skinType, skinPrice);

        // If the client's price is below the server price, the purchase is refused. A higher
        // client price is accepted, and the server price is what gets charged.
        if (skinPrice > purchaseValue) {
            // Sanity check on client/server prices
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }

        String purchaseDetail = "Bought skin " + skinType.name();
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, skinPrice, purchaseDetail);
        UserHelper.giveUser(user, skinType, 1, true, purchaseDetail);
    }

    /**
     * Recalc VIP level.
     */
    public static void recalcVIPLevel(IUser<?> user) {
        int tickets = user.getResource(ResourceType.VIP_TICKETS);
        // Sets the first level whose next threshold is more than the held tickets. If the tickets
        // reach every threshold below max, no level is set and the current one is kept.
        for (int i = 0; i < VIPStats.getMaxLevel(); i++) {
            int ticketsInNext = VIPStats.getVIPTicketsInNextLevel(i);
            if (ticketsInNext > tickets) {
                user.setVIPLevel(i);
                break;
            }
        }
    }
    
    public static void removeItem(IUser<?> user, ItemType item, int amount, String... details) throws ClientErrorCodeException {
        user.removeItem(item, amount, details);
        ContestHelper.tryRecordItemTasks(user, ContestTaskType.ITEM_BURN, item, amount);
    }
    
    /**
     * @return true if the given resource has anything generated.
     */
    public static boolean resourceGenerates(ResourceType type) {
        switch (type) {
            case STAMINA:
            case POWER_POINTS:
            case SILVER_CHEST:
            case GOLD_CHEST:
            case PURPLE_CHEST:
            case ORANGE_CHEST:
            case SOUL_CHEST:
            case STONE_SHRINE_ROLLS:
            case CRYSTAL_SHRINE_ROLLS:
                return true;
        }
        return false;
    }
    
    public static void sellItem(ItemType item, int amount, IUser<?> user) throws ClientErrorCodeException {
        ResourceType resourceReturnType;
        int amountReturnPerUnit;
        if (UserHelper.itemSellsForSoulmartTokens(item, user)) {
            amountReturnPerUnit = MerchantStats.getConstant(MerchantStats.MerchantConstant.SOULMART_TOKEN_RATE);
            resourceReturnType = ResourceType.SOULMART_TOKENS;
        } else {
            amountReturnPerUnit = (int) ItemStats.getStat(item, StatType.VEND_VALUE);
            if (RuneStats.isRuniciteItem(item)) {
                resourceReturnType = ResourceType.RUNICITE;
            } else {
                resourceReturnType = ResourceType.GOLD; 
            }
        }

        // Items with no vend value and no token rate can't be sold; this is checked before
        // ownership.
        if (amountReturnPerUnit <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_SELL_ITEM);
        }

        if (user.getItemAmount(item) < amount) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }

        // The item is removed before the payout. The payout suppresses gold events, so selling
        // doesn't count as gold earned.
        user.removeItem(item, amount, "sell item");
        UserHelper.giveUser(user, resourceReturnType, amountReturnPerUnit * amount, false, true, "sell item", item.name(), Integer.toString(amount));
    }

    /**
     * Determines if the given item may be sold for soulmart tokens
     */
    public static boolean itemSellsForSoulmartTokens(ItemType item, IUser<?> user) {
        boolean sellForTokens = false;

        if (ItemStats.getCategory(item) == ItemCategory.STONE) {
            IHero<?> heroPlayerHas = user.getHero(ItemStats.getUnitType(item));
            // Stones sell for tokens only once their hero is at the last star, where no further
            // evolve cost exists.
            if (heroPlayerHas != null && UnitStats.getEvolveStones(heroPlayerHas.getStars()) == -1) {
                sellForTokens = true;
            }
        }

        return sellForTokens;
    }
    
    /**
     * Sets a user's time zone and records the time of the change.
     */
    public static void setTimeZone(IUser<?> user, int offset, String id) {
        user.setTimeZoneOffset(offset);
        user.setTimeZoneID(id);
        long now = TimeUtil.serverTimeNow();
        user.setTime(TimeType.LAST_TIME_ZONE_CHANGE, now);
        user.setTime(TimeType.LAST_NON_FREE_TIME_ZONE_CHANGE, now);
    }
    
    /**
     * @return The time until a user's stamina is fully restored
     */
    public static long timeUntilFull(User user) {
        long staminaDelta = getResourceCap(ResourceType.STAMINA, user) - user.getResource(ResourceType.STAMINA);
        // Assumes each stamina point after the next one takes 6 time units. The next tick time is
        // read from the client's own user, not from the argument.
        return 6 * (staminaDelta - 1) + getNextResourceGeneration(ResourceType.STAMINA, RPG.app.getYourUser());
    }
    
    public static int updateAndGetResource(ResourceType type, IUser<?> user, int current) {
        long currentTime = TimeUtil.serverTimeNow();
        long lastTimeGenerated = user.getLastResourceGenerationTime(type);
        long interval = getResourceGenerationInterval(type, user);
        int cap = getResourceCap(type, user);

        int newAmount = current;

        /*
         * Adds one unit per elapsed interval until the cap is reached. Doing
         * this will never take more than cap iterations.
         */
        while (newAmount < cap && lastTimeGenerated + interval < currentTime) {
            lastTimeGenerated += interval;
            newAmount++;
        }
        
        // Only writes when something was generated, so the generation timer is not reset by reads.
        if (newAmount != current) {
            user.setLastResourceGenerationTime(type, lastTimeGenerated);
            user.setResource(type, newAmount, "generation");
        }
        return newAmount;
    }

    /**
     * Update the last generation time. This should be called /after/ the user changes resource amount.
     */
    public static void updateLastResourceGenerationTime(ResourceType type, IUser<?> user, int oldResourceAmount, int newResourceAmount) {
        final int resourceCap = getResourceCap(type, user);
        // generates until the cap, but if spent from max then resets timer
        if (oldResourceAmount >= resourceCap && newResourceAmount < resourceCap
                || newResourceAmount >= resourceCap) {
            user.setLastResourceGenerationTime(type, TimeUtil.serverTimeNow());
        }
    }
    
    /**
     * Uses one drop of the given multiplier from the map.
     * @return the drops left for that multiplier, or -1 if it had none
     */
    public static int useCampaignMultiplierDrop(int multiplier, Map<Integer, Integer> multiplierQuantities) {
        Integer existingMultiplier = multiplierQuantities.get(multiplier);
        if (existingMultiplier != null) {
            // An entry at zero is removed rather than decremented, and that call still returns -1
            // because zero minus one is -1.
            if (existingMultiplier > 0) {
                multiplierQuantities.put(multiplier, existingMultiplier - 1);
            } else {
                multiplierQuantities.remove(multiplier);
             }
            
        }
        
        // A missing entry returns -1. An entry of 1 becomes 0 but stays in the map until another
        // use removes it.
        return existingMultiplier == null ? -1 : existingMultiplier - 1;
    }
}
