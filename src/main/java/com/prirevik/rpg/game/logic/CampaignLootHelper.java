package com.prirevik.rpg.game.logic;

import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.GoldDrop;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.b.a.g;

/**
 * Helper class to deal with loot logic for campaign battles
 */
public class CampaignLootHelper {

	/**
	 * Results of one stage's loot roll. combinedLoot merges every source for display and granting.
	 * The other fields keep the separate sources needed to update loot memory afterwards.
	 */
	public static class CampaignLoot {
		public List<RewardDrop> combinedLoot;
		public Collection<RewardDrop> primaryLoot;
		public RewardDrop raidTicketLoot;
		/**
		 * Maps each extra drop to the cost factor passed into the symmetric memory formula.
		 */
		public Map<RewardDrop, Float> extraMemoryLoot;
	}

	/**
	 * Converts an exp amount into exp items, granting them to the user immediately and returning
	 * the drops for display. Items with zero count are left out of the list.
	 */
	public static List<RewardDrop> addExpItems(IUser<?> user, int amount, String...ignoredSources) {
		List<RewardDrop> expItems = new LinkedList<RewardDrop>();
		
		RewardDrop vialReward = new RewardDrop();
		vialReward.itemType = ItemType.EXP_VIAL;
		float quantity = ItemStats.getStat(ItemType.EXP_VIAL, StatType.EXP_GIVEN);
		// Greedy conversion in a fixed order: vials, then philters, then flasks. If a vial gives
		// 100 exp, an amount of 250 yields 2 vials and 50 passes on to philters. Any remainder
		// smaller than a flask is discarded.
		while (amount >= quantity) {
			user.addItem(ItemType.EXP_VIAL, 1, false, false, ignoredSources);
			vialReward.quantity += 1;
			amount -= quantity;
		}
		
		// Only add the reward if they got some
		if (vialReward.quantity > 0) {
			expItems.add(vialReward);
		}

		RewardDrop philterReward = new RewardDrop();
		philterReward.itemType = ItemType.EXP_PHILTER;
		quantity = ItemStats.getStat(ItemType.EXP_PHILTER, StatType.EXP_GIVEN);
		while (amount >= quantity) {
			user.addItem(ItemType.EXP_PHILTER, 1, false, false, ignoredSources);
			philterReward.quantity += 1;
			amount -= quantity;
		}
		
		// Only add the reward if they got some
		if (philterReward.quantity > 0) {
			expItems.add(philterReward);
		}

		RewardDrop flaskReward = new RewardDrop();
		flaskReward.itemType = ItemType.EXP_FLASK;
		quantity = ItemStats.getStat(ItemType.EXP_FLASK, StatType.EXP_GIVEN);
		while (amount >= quantity) {
			user.addItem(ItemType.EXP_FLASK, 1, false, false, ignoredSources);
			flaskReward.quantity += 1;
			amount -= quantity;
		}
		
		// Only add the reward if they got some
		if (flaskReward.quantity > 0) {
			expItems.add(flaskReward);
		}
		return expItems;
	}
	
	/**
	 * Add exp to the player's loot pool based on the stamina cost
	 */
	public static void addPooledXP(IUser<?> user, int expBattleCost) {	
		// Add the pooled exp per stamina to the pool
		user.setExpLootPool(TeamLevelStats.getPooledExpPerStamina(user.getTeamLevel()) * expBattleCost + user.getExpLootPool());
	}	
	
	/**
	 * Calculates the total gold dropped by all enemies of a stage
	 */
	public static int calculateGoldEarned(CampaignType type, int difficulty, int level, SpecialEventsHelper.GameModeMultipliers modifiers) {				
		int gold = 0;
		
		// Each stage has three enemy groups, indexed 0 to 2. Level, stars and rarity depend only
		// on the stage, not the individual enemy, so every enemy in it uses the same values.
		for (int i = 0; i < 3; ++i) {
			List<CampaignUnitInfo> stageEnemies = CampaignStats.getStageEnemies(type, difficulty, level, i);
			for (CampaignUnitInfo enemy : stageEnemies) {
				int levelUnit = CampaignStats.getEnemyLevel(type, difficulty, level);
				int stars = CampaignStats.getEnemyStars(type, difficulty, level);
				Rarity rarity = CampaignStats.getEnemyRarity(type, difficulty, level);
				gold += CampaignLootHelper.getGoldPerUnit(type, enemy.getType(), levelUnit, stars, rarity, enemy.isBoss(), modifiers);
			}
		}
		
		return gold;
	}

	/**
	 * Calculate the gold dropped per unit.
	 */
	public static int getGoldPerUnit(CampaignType type, UnitType unitType, int level, int stars, Rarity rarity, boolean isBoss, SpecialEventsHelper.GameModeMultipliers modifiers) {
		float drop = getUnitGoldDropMultiplier(CampaignHelper.getCampaignGameMode(type), isBoss, modifiers);
		return calculateGoldPerUnit(unitType, level, drop);
	}

	public static int getGoldPerUnit(GameMode campaignGameMode, UnitType unitType, int level, int stars, Rarity rarity, boolean isBoss, SpecialEventsHelper.GameModeMultipliers modifiers) {
		float drop = getUnitGoldDropMultiplier(campaignGameMode, isBoss, modifiers);
		return calculateGoldPerUnit(unitType, level, drop);
	}
	
	private static int calculateGoldPerUnit(UnitType unitType, int level, float modifier) {
		// Find the drop value
		g formula = new g(GoldDrop.getUnitGoldDropExpression(unitType));
		// A variable is bound only when the expression uses it, so constant expressions work as
		// well.
		if (formula.b().contains("A")) {
			formula.a("A", level);
        }

		// The fractional part is truncated after scaling, e.g. 10 gold times 1.5 gives 15, and 7
		// times 1.5 gives 10.
		return (int) (formula.a() * modifier);
	}

	/**
	 * Get the gold drop multiplier based on different things in the campaign
	 */
	private static float getUnitGoldDropMultiplier(GameMode campaignGameMode, boolean isBoss, SpecialEventsHelper.GameModeMultipliers modifiers) {
		// Modifiers start at 1
		float customAmount = modifiers == null ? 1.0f : modifiers.getLootMultiplier(ResourceType.GOLD);
		
		float mod = customAmount;
		// Multipliers compound: event, then boss, then game mode. For example 2 x 3 x 1.5 = 9.
		if (isBoss) {
            mod *= GoldDrop.getBossMultiplier();
        }
		
		// Use the game mode to give more gold
		switch (campaignGameMode) {
			case ELITE_CAMPAIGN:
				mod *= GoldDrop.getEliteCampaignMultiplier();
				break;
			case TITAN_TEMPLE:
				mod *= GoldDrop.getTitanTempleMultiplier();
				break;
			case EXPERT_CAMPAIGN:
				mod *= GoldDrop.getExpertCampaignMultiplier();
				break;
			default:
				// Do nothing!
		}
		
		return mod;
	}

    /**
     * Computes the loot for completing a stage of a campaign
     */
    public static CampaignLoot getLoot(IUser<?> user, CampaignType campaign, int difficulty, int level, SpecialEventsHelper.GameModeMultipliers modifiers) {
        // The limit is stored as a string, so a non-numeric value makes parseInt throw here.
        int lootLimit = Integer.parseInt(UserValues.getValue(UserValue.CAMPAIGN_LOOT_LIMIT));

        CampaignLoot loot = new CampaignLoot();
        loot.combinedLoot = new ArrayList<RewardDrop>();
        loot.primaryLoot = computePrimaryLoot(user, campaign, difficulty, level, modifiers);
        RewardHelper.mergeRewards(loot.combinedLoot, loot.primaryLoot);
        // The remaining loot limit is recomputed from combinedLoot after each merge, so secondary
        // loot and the raid ticket only get the slots left over. Primary loot never counts against
        // the limit. Merging primary loot must therefore happen before this call.
        RewardHelper.mergeRewards(loot.combinedLoot, computeSecondaryLoot(user, campaign, difficulty, level, modifiers, calculateNewLootLimit(lootLimit, loot.combinedLoot)));
        // Called after secondary loot is merged, so the raid ticket sees the slots secondary loot
        // used. With a limit of 3 and 3 distinct items already dropped, this passes 0 and the
        // ticket quantity becomes 0.
        loot.raidTicketLoot = computeRaidTicketLoot(user, campaign, modifiers, calculateNewLootLimit(lootLimit, loot.combinedLoot));
        RewardHelper.mergeReward(loot.combinedLoot, loot.raidTicketLoot);

        // Add in experience potion loot
        RewardHelper.mergeRewards(loot.combinedLoot, computeExpLoot(user, campaign, modifiers));

        // Grant any extra loot items
        loot.extraMemoryLoot = new LinkedHashMap<>();
        RewardHelper.mergeRewards(loot.combinedLoot,
                                  CampaignStats.rollExtraLoot(user, campaign, difficulty, level, loot.extraMemoryLoot, modifiers));

        // The user's campaign drop multiplier is consumed only for normal battles, when no event
        // modifiers are active and no drop-bonus event covers this campaign.
        if (modifiers == null && !CampaignHelper.isDropBonusDropActive(user, campaign)) {
            user.useCampaignMultiplierDrop(user.getCampaignDropMultiplier(), campaign.toString(), difficulty, level);
        }

        return loot;
    }
	
	/**
	 * Find out if a reward list should generate a victory view
	 */
	public static boolean gotLoot(Collection<RewardDrop> loot) {
		for (RewardDrop reward : loot) {
			if (reward.quantity > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the experience pool to try to roll some experience potions
	 */
	private static void rollExpLoot(IUser<?> user, Collection<RewardDrop> expLoot, CampaignType campaign, ItemType item, UserValue dropChanceKey, SpecialEventsHelper.GameModeMultipliers modifiers) {
		int expGiven = (int)ItemStats.getStat(item, StatType.EXP_GIVEN);
		
		// Check if the pool even has enough to give them this item
		if (expGiven > user.getExpLootPool()) {
            return;
        }
		
		// Get the data that decides drop chance
		SeededRandom rand = user.getRandom(RandomSeedType.LOOT);
		float dropChance = MathHelper.parseFloat(UserValues.getValue(dropChanceKey), 0.0f);
		
		// Remove the potions from the pool and make the player lucky
		if (rand.nextFloat() < dropChance) {
			user.setExpLootPool(user.getExpLootPool() - expGiven);
			
			RewardDrop drop = new RewardDrop();
			drop.itemType = item;
			drop.quantity = 1;
			// The user's item drop multiplier is applied only when no event multiplier is in
			// effect for this item, so the two never stack.
			int mult = (modifiers == null) ? 1 : modifiers.getLootMultiplier(drop.itemType);
			drop.quantity *= mult;
			if (mult == 1) {
				drop.quantity *= (int)UserHelper.getItemDropMultiplier(user, campaign);
			}
			
			expLoot.add(drop);
		}
	}
	
	/**
	 * Adds all the exp potions the player can earn
	 */
	private static Collection<RewardDrop> computeExpLoot(IUser<?> user, CampaignType campaign, SpecialEventsHelper.GameModeMultipliers modifiers) {
		List<RewardDrop> expLoot = new ArrayList<RewardDrop>();
		
		// Roll order matters because each successful roll drains the shared exp pool before the
		// next one checks it.
		rollExpLoot(user, expLoot, campaign, ItemType.EXP_DECANTER, UserValue.EXP_DECANTER_CHANCE, modifiers);
		rollExpLoot(user, expLoot, campaign, ItemType.EXP_VIAL, UserValue.EXP_VIAL_CHANCE, modifiers);
		rollExpLoot(user, expLoot, campaign, ItemType.EXP_PHILTER, UserValue.EXP_PHILTER_CHANCE, modifiers);
		rollExpLoot(user, expLoot, campaign, ItemType.EXP_FLASK, UserValue.EXP_FLASK_CHANCE, modifiers);
		
		return expLoot;
	}

    /**
     * Returns a list of prime loot
     */
	private static Collection<RewardDrop> computePrimaryLoot(IUser<?> user, CampaignType campaign, int difficulty, int level, SpecialEventsHelper.GameModeMultipliers modifiers) {

		int lootAmountMultiplier = 1;
		// First win means no recorded wins yet, so this must run before the current victory is
		// counted. The same check is repeated in computeSecondaryLoot and updateMemory, and all of
		// them must agree.
		boolean firstWin = user.getCampaignLevel(campaign, difficulty, level).getTotalWins() <= 0;
		if (firstWin) {
			if (CampaignStats.isMajorLevel(campaign, difficulty, level)) {
				lootAmountMultiplier *= MathHelper.parseInt(UserValues.getValue(UserValue.FIRST_WIN_MAJOR_STAGE_LOOT_MULT), 1);
			} else {
				lootAmountMultiplier *= MathHelper.parseInt(UserValues.getValue(UserValue.FIRST_WIN_MINOR_STAGE_LOOT_MULT), 1);
			}
		}
		
		List<ItemType> primaryLoot = CampaignStats.getPrimaryLoot(campaign, difficulty, level);
		Map<ItemType, RewardDrop> loot = new LinkedHashMap<>();
		
		ItemType newType;
        for (ItemType type : primaryLoot) {
			newType = ItemStats.getShardItemType(type);
			if (newType != ItemType.DEFAULT) {
				type = newType;
			}
			
			// On a first win loot memory is ignored, matching updateMemory, which skips primary
			// memory updates on a first win.
			float memVal = firstWin ? 0 : user.getLootMemoryValue(type);
			
			// Generate the item based on the memory, rolling up to the first win multiplier times
			int quantity = rollPrimaryLootItem(lootAmountMultiplier, type, memVal, user.getRandom(RandomSeedType.LOOT));
			
			// Apply any modifiers
			int mult = (modifiers == null) ? 1 : modifiers.getLootMultiplier(type);
			quantity *= mult;
			// As with exp loot, the event multiplier and the user's drop multiplier are exclusive.
			if (mult == 1) {
				quantity *= UserHelper.getItemDropMultiplier(user, campaign);
			}
			
			if (RuneHelper.ALL_RUNE_OFFERINGS.contains(type)) {
				if (user.getRandom(RandomSeedType.LOOT).nextInt(100) < VIPStats.getValue(user.getVIPLevel(), VIPFeature.DOUBLE_RUNE_OFFERING_CHANCE)) {
					quantity *= 2;
				}
			}

			// Several source items can map to the same shard type, so quantities are summed into
			// one entry per type. LinkedHashMap keeps the configured order.
			if (!loot.containsKey(type)) {
				RewardDrop item = new RewardDrop();
				item.itemType = type;
				item.quantity = quantity;
				loot.put(type, item);
			} else {
				RewardDrop item = loot.get(type);
				item.quantity += quantity;
			}
		}
        
        return loot.values();
	}

    /**
     * Returns secondary loot items
     */
	private static Collection<RewardDrop> computeSecondaryLoot(IUser<?> user, CampaignType campaign, int difficulty, int level, SpecialEventsHelper.GameModeMultipliers modifiers, int lootLimit) {
		Map<ItemType, RewardDrop> loot = new LinkedHashMap<>();
		List<ItemType> secondaryLoot = CampaignStats.getSecondaryLoot(campaign, difficulty, level);
		
		int multiplier = 1;
		boolean firstWin = user.getCampaignLevel(campaign, difficulty, level).getTotalWins() <= 0;
		if (firstWin) {
			if (CampaignStats.isMajorLevel(campaign, difficulty, level)) {
				multiplier *= MathHelper.parseInt(UserValues.getValue(UserValue.FIRST_WIN_MAJOR_STAGE_LOOT_MULT), 1);
			} else {
				multiplier *= MathHelper.parseInt(UserValues.getValue(UserValue.FIRST_WIN_MINOR_STAGE_LOOT_MULT), 1);
			}
		}
		
		
		Set<ItemType> seenItems = new HashSet<>();
		ItemType newType;
		for (int i = 0; i < multiplier; i++) {
			for (ItemType type : secondaryLoot) {
				// If it's a shard, convert it
				newType = ItemStats.getShardItemType(type);
				if (newType != ItemType.DEFAULT) {
					type = newType;
				}
				
				// Roll the corresponding item
				int quantity = rollSecondaryLootItem(type, user.getRandom(RandomSeedType.LOOT));
								
				// With a first-win multiplier above 1, each roll is left unscaled here and the
				// final rounding pass applies the drop multiplier instead.
				if (multiplier == 1) {
					// Apply any modifiers
					int mult = (modifiers == null) ? 1 : modifiers.getLootMultiplier(type);
					quantity *= mult;
					if (mult == 1) {
						quantity *= UserHelper.getItemDropMultiplier(user, campaign);
					}
				}
				
				if (RuneHelper.ALL_RUNE_OFFERINGS.contains(type)) {
					if (user.getRandom(RandomSeedType.LOOT).nextInt(100) < VIPStats.getValue(user.getVIPLevel(), VIPFeature.DOUBLE_RUNE_OFFERING_CHANCE)) {
						quantity *= 2;
					}
				}				
				
				// Add it to the loot
				if (!loot.containsKey(type)) {
					RewardDrop item = new RewardDrop();
					item.itemType = type;
					item.quantity = quantity;
					loot.put(type, item);
				} else {
					RewardDrop item = loot.get(type);
					item.quantity += quantity;
				}
				
				// Keep track of the new item
				if (quantity > 0) {
					seenItems.add(type);
				}
			}
		}
		
		// On a first win the per-roll multiplier block above was skipped, so this pass is where
		// the drop multiplier takes effect. Rounding up to a multiple keeps totals divisible by
		// it, e.g. quantity 5 with multiplier 2 becomes 6, and 0 stays 0.
		for (RewardDrop item : loot.values()) {						
			// Find the drop multiplier of that item
			int mult = (modifiers == null) ? 1 : modifiers.getLootMultiplier(item.itemType);
			if (mult == 1) {
				mult *= UserHelper.getItemDropMultiplier(user, campaign);
			}
			
			// Round the quantity up to the nearest multiple of the drop multiplier
			int roundedQuantity = item.quantity / mult;
			if (item.quantity % mult != 0) {
				roundedQuantity += 1; // round up
			}
			item.quantity = roundedQuantity * mult;
		}
		
		// If we're above the cap, trim random items
		if (seenItems.size() > lootLimit) {
			List<ItemType> seenItemList = new ArrayList<>(seenItems);
			// Sorting fixes the order before the seeded random pick, so a given seed always
			// removes the same items regardless of HashSet iteration order.
			Collections.sort(seenItemList);

			while (seenItemList.size() > lootLimit) {
				ItemType removed = (ItemType) user.getRandom(RandomSeedType.LOOT).randomElement(seenItemList);
				loot.get(removed).quantity = 0;
				seenItemList.remove(removed);
			}
		}
		
		return loot.values();
	}	
	
	private static int calculateNewLootLimit(int lootLimit, Collection<RewardDrop> combinedLoot) {
		int itemsObtained = 0;
		for (RewardDrop drop : combinedLoot) {
			if (drop.quantity > 0) {
				++itemsObtained;
			}
		}
				
		// Clamped at 0, so primary loot beyond the limit never produces a negative limit.
		return Math.max(0, lootLimit - itemsObtained);
	}
	
	private static RewardDrop computeRaidTicketLoot(IUser<?> user, CampaignType campaign, SpecialEventsHelper.GameModeMultipliers modifiers, int lootLimit) {
		// Generate loot
		int quantity = rollRaidTicketLootItem(user.getLootMemoryValue(ItemType.RAID_TICKET), user.getRandom(RandomSeedType.LOOT));
		// Give a ticket to flagged users whose last battle had no loot
        if (quantity == 0 && user.hasFlag(UserFlag.BETA_0_2) && user.hasFlag(UserFlag.NO_LOOT_LAST_BATTLE)) {
	        quantity = 1;
        }
		// If the player went over the loot limit, don't give any
		if (lootLimit <= 0) {
			quantity = 0;
		}
		
		// Modifiers make the item easier to get
		RewardDrop drop = new RewardDrop();
		drop.itemType = ItemType.RAID_TICKET;
		int mult = (modifiers == null) ? 1 : modifiers.getLootMultiplier(drop.itemType);
		quantity *= mult;
		if (mult == 1) {
			quantity *= UserHelper.getItemDropMultiplier(user, campaign);
		}
		
		drop.quantity = quantity;		
		
		return drop;
	}
	
	private static float calculateMemoryValue(IUser<?> user, ItemType item, float oldMemory, int itemQuantity) {
		// Find the function to call to give us the new memory value
		UserValue functionKey = null;
		switch (UnitStats.getBaseRarity(ItemStats.getRarity(item))) {
			case WHITE:
				functionKey = UserValue.WHITE_PRIME_LOOT_MEM;
				break;
			case GREEN:
				functionKey = UserValue.GREEN_PRIME_LOOT_MEM;
				break;
			case BLUE:
				functionKey = UserValue.BLUE_PRIME_LOOT_MEM;
				break;
			case PURPLE:
				functionKey = UserValue.PURPLE_PRIME_LOOT_MEM;
				break;
			case ORANGE:
				functionKey = UserValue.ORANGE_PRIME_LOOT_MEM;
				break;
			default:
				functionKey = UserValue.WHITE_PRIME_LOOT_MEM;
		}
		
		// Separate condition for stones
		if (ItemStats.getCategory(item) == ItemCategory.STONE) {
			functionKey = UserValue.SS_PRIME_LOOT_MEM;
		}
		
		// The memory formula reads the loot random, so memory updates advance the same seeded
		// stream as the rolls themselves.
		g formula = new g(UserValues.getValue(functionKey));
		
		// Check for the variables
		if (formula.b().contains("A")) {
			formula.a("A", oldMemory);
		}
		if (formula.b().contains("B")) {
			formula.a("B", itemQuantity);
		}
		
		// Seed the formula with the loot random
		formula.a(user.getRandom(RandomSeedType.LOOT));
		
		// Evaluate the formula
		return (float)formula.a();
	}
	
	private static float calculateSymmetricMemoryValue(IUser<?> user, ItemType item, float oldMemory, float costFactor, int itemQuantity) {
		g formula = new g(UserValues.getValue(UserValue.SYMMETRIC_LOOT_MEM));
		
		// Check for the variables
		if (formula.b().contains("M")) {
			formula.a("M", oldMemory);
		}
		if (formula.b().contains("C")) {
			formula.a("C", costFactor);
		}
		if (formula.b().contains("R")) {
			formula.a("R", itemQuantity);
		}
		
		// Seed the formula with the loot random
		formula.a(user.getRandom(RandomSeedType.LOOT));
		
		// Evaluate the formula
		return (float)formula.a();
	}
	
	private static int rollPrimaryLootItem(int maxRolls, ItemType item, float oldMemory, Random random) {
		UserValue dropFunction = null;

		switch (UnitStats.getBaseRarity(ItemStats.getRarity(item))) {
			case WHITE:
				dropFunction = UserValue.WHITE_PRIME_LOOT;
				break;
			case GREEN:
				dropFunction = UserValue.GREEN_PRIME_LOOT;
				break;
			case BLUE:
				dropFunction = UserValue.BLUE_PRIME_LOOT;
				break;
			case PURPLE:
				dropFunction = UserValue.PURPLE_PRIME_LOOT;
				break;
			case ORANGE:
				dropFunction = UserValue.ORANGE_PRIME_LOOT;
				break;
			default:
				dropFunction = UserValue.WHITE_PRIME_LOOT;
		}
		
		// Separate condition for stone
		if (ItemStats.getCategory(item) == ItemCategory.STONE) {
			dropFunction = UserValue.SS_PRIME_LOOT;
		}
		
		// Load the function and insert variables
		g func = new g(UserValues.getValue(dropFunction));
		if (func.b().contains("A")) {
			func.a("A", oldMemory);
        }
		
		// Empower the function with a seed and run it
		func.a(random);
		
		int ret = 0;
		// Rolls until one result is positive, at most maxRolls times, and returns the last roll. A
		// first-win multiplier raises the chance of a drop rather than multiplying the quantity.
		// If maxRolls is 0 or less, the result is 0.
		for (int i = 0; i < maxRolls; ++i) {
			ret = (int)func.a();
			if (ret > 0) {
				break;
			}
		}
			
		// Return the result
		return ret;
	}
	
	private static int rollRaidTicketLootItem(float oldMemory, Random random) {
		UserValue dropFunction = UserValue.RAID_TICKET_LOOT_FUNCTION;
		
		// Load the function and insert variables
		g func = new g(UserValues.getValue(dropFunction));
		if (func.b().contains("A")) {
			func.a("A", oldMemory);
		}
		
		// Empower the function with a seed and run it
		func.a(random);
		
		// Return the result
		return (int)func.a();
	}

	private static int rollSecondaryLootItem(ItemType item, Random random) {
		UserValue dropFunction = null;
		switch (UnitStats.getBaseRarity(ItemStats.getRarity(item))) {
			case WHITE:
				dropFunction = UserValue.WHITE_SECOND_LOOT;
				break;
			case GREEN:
				dropFunction = UserValue.GREEN_SECOND_LOOT;
				break;
			case BLUE:
				dropFunction = UserValue.BLUE_SECOND_LOOT;
				break;
			case PURPLE:
				dropFunction = UserValue.PURPLE_SECOND_LOOT;
				break;
			case ORANGE:
				dropFunction = UserValue.ORANGE_SECOND_LOOT;
				break;
			default:
				dropFunction = UserValue.WHITE_SECOND_LOOT;
		}
		
		// Separate condition for stone
		if (ItemStats.getCategory(item) == ItemCategory.STONE) {
			dropFunction = UserValue.SS_SECOND_LOOT;
		}
		
		// Roll the function
		g func = new g(UserValues.getValue(dropFunction));
		func.a(random);
		
		// Return the result
		return (int)func.a();
	}
	
	private static void updateLootMemory(IUser<?> user, Collection<RewardDrop> loot) {
		float newVal = 0.0f;
		for (RewardDrop item : loot) {
			// Only care if the given item is an item
			if (!RewardHelper.isItem(item)) {
				continue;
			}

			// Update the user
			newVal = calculateMemoryValue(user, item.itemType, user.getLootMemoryValue(item.itemType), item.quantity);
			user.updateLootMemory(item.itemType, newVal);
		}
		
	}
	
	private static void updateExtraLootMemory(IUser<?> user, Map<RewardDrop, Float> extraLoot) {
		float newVal = 0.0f;
		for (RewardDrop item : extraLoot.keySet()) {
			// Only care if the given item is an item
			if (!RewardHelper.isItem(item)) {
				continue;
			}

			// Update the user
			newVal = calculateSymmetricMemoryValue(
					user, 
					item.itemType, 
					user.getLootMemoryValue(item.itemType), 
					extraLoot.get(item), 
					item.quantity);
			user.updateLootMemory(item.itemType, newVal);
		}
	}
	
	public static void updateMemory(IUser<?> user, CampaignType type, int difficulty, int level, CampaignLoot loot) {
		boolean firstWin = user.getCampaignLevel(type, difficulty, level).getTotalWins() <= 0;
		updateMemory(user, loot, firstWin);
	}

	public static void updateMemory(IUser<?> user, CampaignLoot loot, boolean firstWin) {
		// Primary loot memory is not advanced on a first win, while extra loot and raid ticket
		// memory always are.
		if (!firstWin) {
			updateLootMemory(user, loot.primaryLoot);
		}
		
		// Adds symmetry loot
		updateExtraLootMemory(user, loot.extraMemoryLoot);
		
		// Adds raid ticket
		updateRaidTicketLootMemory(user, loot.raidTicketLoot);
	}
	
	/**
	 * Updates primary loot memory whatever the first-win state is.
	 */
	public static void updateMemoryUnconditional(IUser<?> user, CampaignLoot loot) {
		updateLootMemory(user, loot.primaryLoot);
		
		// Adds symmetry loot
		updateExtraLootMemory(user, loot.extraMemoryLoot);
		
		// Adds raid ticket
		updateRaidTicketLootMemory(user, loot.raidTicketLoot);
	}
	
	private static void updateRaidTicketLootMemory(IUser<?> user, RewardDrop loot) {
		float newVal = 0.0f;
		if (!RewardHelper.isItem(loot)) {
			return;
		}

		// Update the user
		newVal = calculateRaidTicketMemoryValue(user, user.getLootMemoryValue(loot.itemType), loot.quantity);
		user.updateLootMemory(loot.itemType, newVal);
	}
	
	private static float calculateRaidTicketMemoryValue(IUser<?> user, float oldMemory, int itemQuantity) {
		// Find the function to call to give us the new memory value
		UserValue functionKey = UserValue.RAID_TICKET_LOOT_MEM_FUNCTION;
		
		// Get the formula
		g formula = new g(UserValues.getValue(functionKey));
		
		// Check for the variables
		if (formula.b().contains("A")) {
			formula.a("A", oldMemory);
		}
		if (formula.b().contains("B")) {
			formula.a("B", itemQuantity);
		}
		
		// Seed the formula with the loot random
		formula.a(user.getRandom(RandomSeedType.LOOT));
		
		// Evaluate the formula
		return (float)formula.a();
	}
	
	/**
	 * Calculates the exp awarded based on user data, campaign, stage and tier
	 */
	public static int calculateRaidTicketExp(IUser<?> user, CampaignType campaignType, int tier, int stage) {
		// The result depends only on the campaign, tier and stage. user is not read.
		return CampaignStats.getExpReward(campaignType, tier, stage);
	}
}
