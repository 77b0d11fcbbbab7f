/*
 * Game rules for a user's heroes: levelling with experience items, equipping and crafting gear,
 * promoting rarity, evolving stars, unlocking, skill upgrades and skins, plus read-only checks
 * that drive hints and red dots. Mutating methods look the hero up on the user, validate, and
 * throw ClientErrorCodeException with a client error code on failure, then spend items or
 * resources and record contest tasks. Read-only checks such as canCraftItem, getGearState and
 * getAutoPromoteData simulate spending with maps of already reserved items and resources, leaving
 * the user unchanged. Auto promotion runs in steps: getAutoPromoteData checks, prepareForPromote
 * levels, crafts and equips, and promote then clears the gear, raises rarity and refunds enchant
 * points.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.util.Pair;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.ui.widgets.HowToGetCard;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Declared abstract and holding only static members and nested types, so it is used without
 * instances.
 */
public abstract class HeroHelper {
	/**
	 * Result of getAutoPromoteData. usedItems and usedResources collect what the planned
	 * equipping, crafting and levelling would consume, so later checks in the same pass do not
	 * count the same stock twice; debugReason names the first check that failed.
	 */
	public static class AutoPromoteData {
		public boolean canAutoPromote = false;
		public String debugReason = "";
		public HashMap<ItemType, Integer> usedItems = new HashMap<ItemType, Integer>();
		public HashMap<ResourceType, Integer> usedResources = new HashMap<ResourceType, Integer>();
	}

	/**
	 * Per-slot status from getGearState. States are tested in the order equipped, unreleased,
	 * owned, craftable, farmable, so an owned item reports an equip state even when it could also
	 * be crafted.
	 */
	public static enum GearState {
		/** Can equip to a hero now */
		READY_TO_EQUIP,

		/** Can craft for a hero now */
		CRAFT_TO_EQUIP,

		/** Have the gear, but the hero is too low level to equip it */
		TOO_LOW_LEVEL_EQUIP,

		/** Can craft the gear, but the hero is too low level to equip it */
		TOO_LOW_LEVEL_CRAFT,

		/** Can't currently craft, but can farm the gear */
		DONT_HAVE,

		/** Can't currently craft or farm the gear */
		CANT_HAVE,

		/** This gear has already been equipped to a hero */
		EQUIPPED,

		/** This gear is not released */
		UNRELEASED
	}

	/**
	 * Filled by prepareForPromote with each item it equipped, including ones it crafted first.
	 */
	public static class PrepareForPromoteData {
		public List<ItemType> equippedItems;
	}

	/**
	 * Returned by promote: the promoted hero, the gear it wore before the slots were cleared, and
	 * the enchant items granted for refunded stars.
	 */
	public static class PromoteOutcomeData<H extends IHero<?>> {
		public H hero;
		public List<IEquippedItem> prePromoteItems;
		public List<RewardDrop> enchantItemsGained;
	}

	/**
	 * Recursively loop the {@link CraftingStats#getRecipeSize(com.prirevik.rpg.network.messages.ItemType)} and add needed items
	 * */
	private static void addAdditionalNeededItems(IUser<?> user, List<ItemType> neededItems, ItemType thisItem, int qtyNeeded) {
		// Nothing is added when stock already covers qtyNeeded. A craftable item that canCraftItem
		// can build now is skipped together with its parts; otherwise the item is added and each
		// part recurses with its recipe quantity times qtyNeeded, e.g. a part used 2 per craft
		// with qtyNeeded 3 asks for 6. Items with no recipe are added as leaves, and the list can
		// hold duplicates.
		if (user.getItemAmount(thisItem) < qtyNeeded) {
			if (CraftingStats.getRecipeSize(thisItem) > 0) {
				if (!canCraftItem(user, thisItem, new HashMap<ResourceType, Integer>(), new HashMap<ItemType, Integer>(), 1)) {
					neededItems.add(thisItem);
					for (int i = 0; i < CraftingStats.getRecipeSize(thisItem); i++) {
						ItemType part = CraftingStats.getPartType(thisItem, i);
						addAdditionalNeededItems(user, neededItems, part, CraftingStats.getPartQuantity(thisItem, i) * qtyNeeded);
					}
				}
			} else {
				neededItems.add(thisItem);
			}
		}
	}

	/**
	 * Raw experience with no item: itemAmount 0 skips the ownership check, and a hero already at a
	 * level cap returns 0 instead of throwing.
	 */
	public static <H extends IHero<?>> int addHeroEXP(UnitType heroType, int exp, IUser<H> user, String source) throws ClientErrorCodeException {
		return addHeroEXP(heroType, null, exp, 0, user, source);
	}

	/**
	 * Total experience is the item's EXP_GIVEN stat times count, e.g. 3 items giving 100 each add
	 * 300; the int cast drops any fraction of the stat.
	 */
	public static <H extends IHero<?>> int addHeroEXP(UnitType heroType, ItemType itemType, int count, IUser<H> user, String source) throws ClientErrorCodeException {
		return addHeroEXP(heroType, itemType, (int) ItemStats.getStat(itemType, StatType.EXP_GIVEN) * count, count, user, source);
	}

	/**
	 * Applies the experience, carrying overflow through level ups until the lower of the absolute
	 * and team-level caps, and returns the experience that was actually applied.
	 */
	private static <H extends IHero<?>> int addHeroEXP(UnitType heroType, ItemType itemType, int totalEXP, int itemAmount, IUser<H> user, String source) throws ClientErrorCodeException {
		H hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		if (itemType != null && user.getItemAmount(itemType) < itemAmount) {
			throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
		}

		int startingLevel = hero.getLevel();
		// A hero counts as full at a cap when its level is above it, or equal to it with EXP at or
		// beyond the bar for that level.
		int nextLevelEXP = UnitStats.getEXPToNextLevel(startingLevel);
		int absoluteMaxHeroLevel = UnitStats.getMaxHeroLevel();

		// At the absolute cap, raw gains quietly return 0, while item use is rejected before any
		// item is consumed.
		if (startingLevel > absoluteMaxHeroLevel || (startingLevel == absoluteMaxHeroLevel && hero.getEXP() >= nextLevelEXP)) {
			if (itemType == null) {
				return 0;
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.MAX_LEVEL_HERO);
			}
		}

		// The same full-hero test against the cap allowed by the user's team level.
		int maxHeroLevel = TeamLevelStats.getMaxHeroLevel(user.getTeamLevel());
		if (startingLevel > maxHeroLevel || (startingLevel == maxHeroLevel && hero.getEXP() >= nextLevelEXP)) {
			if (itemType == null) {
				return 0;
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.MAX_HERO_FOR_TEAM_LEVEL);
			}
		}

		int resultEXP = hero.getEXP() + totalEXP;
		int resultLevel = startingLevel;

		int appliedEXP = totalEXP;
		int level = startingLevel;
		int expForHeroLevel = nextLevelEXP;
		// Trace: level 5 with 80 EXP, bar 100, gain 150 gives 230; subtracting 100 leaves 130 at
		// level 6. If level 6 is within the caps and needs 200, the loop stops at level 6 with
		// 130. If level 6 is over a cap, the level returns to 5, appliedEXP becomes 150 - 130 =
		// 20, and EXP is set to the full bar of 100 so the cap checks see the hero as full.
		while (resultEXP >= expForHeroLevel) {
			resultEXP -= expForHeroLevel;
			level++;
			if (level > UnitStats.getMaxHeroLevel() || level > maxHeroLevel) {
				level--;
				resultLevel = level;
				appliedEXP = totalEXP - resultEXP;
				resultEXP = UnitStats.getEXPToNextLevel(resultLevel);
				break;
			} else {
				expForHeroLevel = UnitStats.getEXPToNextLevel(level);
				resultLevel = level;
			}
		}

		// The hero is updated first and the items are removed afterwards, so validation above must
		// have confirmed enough items.
		hero.setLevel(resultLevel);
		hero.setEXP(resultEXP);
		if (itemType != null) {
			UserHelper.removeItem(user, itemType, itemAmount, "used on hero");
		}
		// Task: Increase hero level
		ContestHelper.tryRecordTasks(user, ContestTaskType.HERO_LEVELS_GAINED, heroType.name(), resultLevel - startingLevel);
		// appliedEXP, not totalEXP, is recorded, so experience cut off by a cap is left out of the
		// log.
		user.recordHeroXPGain(hero, appliedEXP, source);
		return appliedEXP;
	}

	/**
	 * Spends owned experience items, smallest first, until the hero reaches the team-level cap or
	 * runs out. Throws up front when the hero is already at or above that cap: MAX_LEVEL_HERO only
	 * when the level equals the absolute maximum, otherwise MAX_HERO_FOR_TEAM_LEVEL.
	 */
	public static <H extends IHero<?>> void addMaxXPForLevel(UnitType heroType, IUser<H> user) throws ClientErrorCodeException {
		IHero<?> hero = user.getHero(heroType);

		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		int maxHeroLevel = TeamLevelStats.getMaxHeroLevel(user.getTeamLevel());
		if (hero.getLevel() < maxHeroLevel) {
			// User can level the hero and is under the team level BUT
			// we will grab the amount of xp it would take to get to the next level then us the smallest xp item we have
			// enough of to get to it

			for (ItemType expItem : ItemStats.EXP_ITEMS_SMALL_TO_LARGE) {
				// Level and stock are read again on every pass because addHeroEXP changes both.
				while (hero.getLevel() < maxHeroLevel && user.getItemAmount(expItem) > 0) {
					// Get the xp needed to get to the next level of the hero
					int xpNeededToLvl = UnitStats.getEXPToNextLevel(hero.getLevel()) - hero.getEXP();

					// Get the total value of the current item
					int expItemVal = (int) ItemStats.getStat(expItem, StatType.EXP_GIVEN);

					// Get the min number of items needed for the value
					int neededCount = xpNeededToLvl / expItemVal;

					// Round up if there's a remainder
					if (xpNeededToLvl % expItemVal != 0) {
						// Ceiling division: needing 250 with items worth 100 gives 2 with
						// remainder 50, so 3 items are used; the extra 50 carries into the next
						// level inside addHeroEXP.
						neededCount++;
					}

					// Fewer owned than needed means partial progress; the loop then ends because
					// the item count reaches zero.
					int useCount = Math.min(user.getItemAmount(expItem), neededCount);

					try {
						addHeroEXP(hero.getType(), expItem, useCount, user, "auto max level");
					} catch (ClientErrorCodeException e) {
						// These two codes end the loop for this item only; the outer loop goes on
						// with the next larger item.
						if (e.getErrorCode() == ClientErrorCode.MAX_HERO_FOR_TEAM_LEVEL || e.getErrorCode() == ClientErrorCode.DONT_HAVE_ITEM) {
							// Don't throw any error if we hit our team max level; move on to the next item
							break;
						}
						// Any other code is rethrown as a new exception carrying the same code.
						throw new ClientErrorCodeException(e.getErrorCode());
					}
				}
			}
		} else {
			if (hero.getLevel() == UnitStats.getMaxHeroLevel()) {
				throw new ClientErrorCodeException(ClientErrorCode.MAX_LEVEL_HERO);
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.MAX_HERO_FOR_TEAM_LEVEL);
			}
		}
	}

	/**
	 * Dry run of making quantity units of itemType. mapParts holds counts already reserved by
	 * other parts of this check, so stock covers the request only when owned is at least reserved
	 * plus quantity, e.g. owning 1 with 1 reserved fails a request for 1 more. Otherwise the item
	 * must have a recipe and every part must be obtainable in turn. Entries written before a
	 * failing part stay in the maps.
	 */
	private static boolean canCraftItem(IUser<?> user, ItemType itemType, Map<ResourceType, Integer> mapCost, Map<ItemType, Integer> mapParts, int quantity) {
		int currentPartsUsed = 0;
		if (mapParts.containsKey(itemType)) {
			currentPartsUsed = mapParts.get(itemType);
		}
		if (user.getItemAmount(itemType) >= currentPartsUsed + quantity) {
			return true;
		}
		// An item with no recipe that stock cannot cover cannot be produced.
		if (CraftingStats.getRecipeSize(itemType) <= 0) {
			return false;
		}

		// Compute cost of parts and check if its possible
		int cost = CraftingStats.getRecipeCost(itemType);
		ResourceType costType = CraftingStats.getRecipeCurrency(itemType);
		// The recipe cost scales with quantity and adds onto what earlier recipes in this check
		// already reserved in the same currency, so the resource test is against the running
		// total, e.g. 50 reserved plus 2 crafts at 30 needs 110.
		cost *= quantity;
		if (mapCost.containsKey(costType)) {
			cost += mapCost.get(costType);
		}
		if (user.getResource(costType) < cost) {
			return false;
		}

		// Save the total cost of these items
		mapCost.put(costType, cost);

		// See if the children can be crafted as well
		for (int i = 0; i < CraftingStats.getRecipeSize(itemType); i++) {
			ItemType part = CraftingStats.getPartType(itemType, i);
			int partCost = CraftingStats.getPartQuantity(itemType, i) * quantity;
			// Each part needs its recipe quantity times quantity; the reservation is added to
			// mapParts only after the part succeeds, whether it came from stock or from crafting.
			if (canCraftItem(user, part, mapCost, mapParts, partCost)) {
				if (mapParts.containsKey(part)) {
					mapParts.put(part, mapParts.get(part) + partCost);
				} else {
					mapParts.put(part, partCost);
				}
			} else {
				return false; // Return false if any items can't be crafted/bought
			}
		}
		return true;
	}

	/**
	 * A value of -1 from getEvolveStones means the current star count has no further step. Both
	 * the hero's stones and the gold cost for its current stars must be on hand.
	 */
	public static boolean canEvolve(UnitType heroType, IUser<?> user) {
		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			return false;
		}
		int numStones = UnitStats.getEvolveStones(hero.getStars());
		if (numStones == -1 || user.getItemAmount(UnitStats.getStoneType(heroType)) < numStones) {
			return false;
		}
		int goldNeeded = UnitStats.getEvolveCost(hero.getStars());

		return user.getResource(ResourceType.GOLD) >= goldNeeded;
	}

	/**
	 * Broader than canCraftItem and ignores costs and quantities: true if at least one is owned,
	 * if every recipe part is owned or itself obtainable, or, for items with no recipe, if at
	 * least one how-to-get link is unlocked. A null part makes it false.
	 */
	private static boolean canGetParts(IUser<?> user, ItemType itemType) {
		if (user.getItemAmount(itemType) > 0) {
			return true;
		}

		if (CraftingStats.getRecipeSize(itemType) > 0) {
			for (int i = 0; i < CraftingStats.getRecipeSize(itemType); i++) {
				ItemType component = CraftingStats.getPartType(itemType, i);
				if (component == null) {
					return false;
				} else if (user.getItemAmount(component) <= 0 && !canGetParts(user, component)) {
					return false;
				}
			}
		} else {
			boolean locked = true;
			// The loop does not stop early; a single unlocked link is enough to clear the flag.
			for (HowToGetCard.LinkAdapter adapter : HowToGetHelper.getHowToGetLinks(itemType, user, -1)) {
				if (!adapter.isLocked()) {
					locked = false;
				}
			}
			if (locked) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only rarity and full gear are checked; gear levels and costs were already enforced when each
	 * item was equipped.
	 */
	public static boolean canPromoteManually(UnitType heroType, IUser<?> user) {
		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			return false;
		}

		if (!rarityAllowsPromotion(hero)) {
			return false;
		}

		// Check for all items
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			if (hero.getItem(slot) == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true if a hero of the given type can be unlocked by this user, false otherwise. (if the user has the hero and/or the user has enough
	 * stones to unlock it)
	 */
	public static boolean canUnlock(UnitType heroType, IUser<?> user) {
        // True only when the hero is not owned, its content is available, it has a stone type
        // other than DEFAULT, and the owned stones reach the unlock count.
        return user.getHero(heroType) == null &&
               ContentHelper.getStats().isHeroAvailable(heroType) &&
               UnitStats.getStoneType(heroType) != ItemType.DEFAULT &&
               user.getItemAmount(UnitStats.getStoneType(heroType)) >= UnitStats.getUnlockStones(heroType);
	}

	/** Copies a hero's skills to a Unit */
	public static void copySkillsToUnitData(Unit unit, IHero<?> hero) {
		// Nothing is copied when the types differ. Skills with DEFAULT rarity, or a rarity above
		// the unit's, are skipped, so a unit only receives skills its rarity has opened.
		if (hero.getType() == unit.getData().getType()) {
			for (Entry<SkillType, Integer> entry : hero.getSkills()) {
				SkillType type = entry.getKey();
				Rarity rarity = SkillStats.getRarity(type);
				if (rarity != Rarity.DEFAULT && rarity.ordinal() <= unit.getData().getRarity().ordinal()) {
					unit.getData().setSkillLevel(type, entry.getValue());
				}
			}
		}
	}

	/**
	 * Checks run in order: hero exists, slot empty, item owned, item is the one UnitStats assigns
	 * to this hero type, rarity and slot, then level. The slot is set before one copy is taken
	 * from the inventory.
	 */
	public static <H extends IHero<?>> H equipItem(UnitType heroType, ItemType itemType, HeroEquipSlot slot, IUser<H> user)
		throws ClientErrorCodeException {
		H hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		} else if (hero.getItem(slot) != null) {
			throw new ClientErrorCodeException(ClientErrorCode.ITEM_SLOT_FULL);
		} else if (user.getItemAmount(itemType) <= 0) {
			throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
		} else if (UnitStats.getItem(heroType, hero.getRarity(), slot) != itemType) {
			throw new ClientErrorCodeException(ClientErrorCode.WRONG_ITEM);
		}
		int requiredLevel = (int) ItemStats.getStat(itemType, StatType.REQUIRED_LEVEL);
		if (hero.getLevel() < requiredLevel) {
			throw new ClientErrorCodeException(ClientErrorCode.HERO_LEVEL_TOO_LOW);
		}
		hero.setItem(slot, itemType);
		user.removeItem(itemType, 1, "equip to hero");
		// Task: Equip an item
		ContestHelper.tryRecordItemTasks(user, ContestTaskType.ITEM_GEAR_EQUIP, itemType, 1);
		return hero;
	}

	/**
	 * Gold for the current star count is charged before the stones are removed, and the charge is
	 * tagged with the target star count; stars then rise by one.
	 */
	public static <H extends IHero<?>> H evolve(UnitType heroType, IUser<H> user) throws ClientErrorCodeException {
		H hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		int neededStones = UnitStats.getEvolveStones(hero.getStars());
		if (neededStones == -1) {
			throw new ClientErrorCodeException(ClientErrorCode.AT_MAX_STARS);
		}
		ItemType stoneItem = UnitStats.getStoneType(heroType);
		int currentStones = user.getItemAmount(stoneItem);
		if (currentStones < neededStones) {
			throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_STONES);
		}

		int cost = UnitStats.getEvolveCost(hero.getStars());
		UserHelper.chargeUser(user, ResourceType.GOLD, cost, "evolve hero", heroType.name(), Integer.toString(hero.getStars() + 1));
		UserHelper.removeItem(user, stoneItem, neededStones, "evolve hero");

		hero.setStars(hero.getStars() + 1);

		// Task: Evolve a hero
		ContestHelper.tryRecordTasks(user, ContestTaskType.HERO_EVOLVED, heroType.name(), 1);
		return hero;
	}

	/**
	 * Finds all heroes that the given item will help promote
	 */
	public static List<Pair<UnitType, Boolean>> findHeroThatNeedsItem(IUser<?> user, ItemType itemType, ContentUpdate contentUpdate) {
		// Each pair names a hero and whether the item is needed indirectly: false means a missing
		// gear slot needs this item itself, true means it shows up among the parts needed to build
		// missing gear. First the missing gear per hero is collected, then each list is extended
		// with recipe parts.
		List<Pair<UnitType, Boolean>> result = new ArrayList<>();

		// Loop through every hero and find the pieces that hero needs to promote
		Map<UnitType, List<ItemType>> heroMap = new HashMap<>();
		for (IHero<?> hero : user.getHeroes()) {
			heroMap.put(hero.getType(), new ArrayList<ItemType>());

			for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
				ItemType item = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
				GearState state = getGearState(user, hero, slot, RPG.app.getActiveContentUpdate(), false);
				// CANT_HAVE only counts when the hero already meets the gear's required level, so
				// gear held back only by level is left out.
				if (state == GearState.DONT_HAVE || (state == GearState.CANT_HAVE && hero.getLevel() >= ItemStats.getStat(item, StatType.REQUIRED_LEVEL))) {
					heroMap.get(hero.getType()).add(item);
					if (item == itemType) {
						result.add(new Pair<>(hero.getType(), false));
					}
				}
			}
		}

		// Loop through each hero and get the recipes for the gear we need, in addition to the gear
		for (Entry<UnitType, List<ItemType>> entry : heroMap.entrySet()) {
			List<ItemType> parts = new ArrayList<>();
			for (ItemType item : entry.getValue()) {
				// Each missing gear item is expanded into the parts still needed to build it.
				addAdditionalNeededItems(user, parts, item, 1);
			}

			// Prune the results so we only show the heroes who need that part
			if (entry.getValue().contains(itemType)) {
				parts.remove(itemType);
				entry.getValue().remove(itemType);
			}
			entry.getValue().addAll(parts);
		}

		for (Entry<UnitType, List<ItemType>> entry : heroMap.entrySet()) {
			if (entry.getValue().contains(itemType)) {
				result.add(new Pair<>(entry.getKey(), true));
			}
		}

		return result;
	}

	/**
	 * Dry run of auto promotion in two phases: every empty slot must be filled from stock or by
	 * crafting, then the hero must be able to reach the highest required level with owned
	 * experience items. Items and resources are reserved in the returned maps as it goes, so one
	 * copy is never counted for two uses.
	 */
	public static AutoPromoteData getAutoPromoteData(UnitType heroType, IUser<?> user) {
		AutoPromoteData data = new AutoPromoteData();
		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			data.canAutoPromote = false;
			data.debugReason = "hero is null";
			return data;
		}

		if (!rarityAllowsPromotion(hero)) {
			data.canAutoPromote = false;
			data.debugReason = "rarity check";
			return data;
		}

		// Release checks here use the content update from the content stats, not a caller's value.
		ContentUpdate activeContentUpdate = ContentHelper.getStats().getContentUpdate();

		int levelNeeded = 0;
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			if (hero.getItem(slot) == null) {
				ItemType item = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
				if (ItemStats.isItemReleased(item, false, activeContentUpdate)) {
					// levelNeeded becomes the highest required level across released, unequipped
					// gear, e.g. slots needing 10, 24 and 18 give 24.
					levelNeeded = Math.max(levelNeeded, (int) ItemStats.getStat(item, StatType.REQUIRED_LEVEL));
					int currentUsed = 0;
					if (data.usedItems.containsKey(item)) {
						currentUsed = data.usedItems.get(item);
					}

					// Only stock beyond what is already reserved counts, so two slots wanting the
					// same item need two copies.
					if (user.getItemAmount(item) - currentUsed > 0) {
						if (data.usedItems.containsKey(item)) {
							data.usedItems.put(item, data.usedItems.get(item) + 1);
						} else {
							data.usedItems.put(item, 1);
						}
					} else if (CraftingStats.getRecipeSize(item) > 0
					    && canCraftItem(user, item, data.usedResources, data.usedItems, 1)) {
						// Do nothing
					} else {
						// Reached only when stock is short and the craft check failed; a craft
						// check that succeeded has already reserved its parts and costs in the
						// data maps.
						data.canAutoPromote = false;
						data.debugReason = "Don't have and can't craft item " + slot;
						return data;
					}
				} else {
					data.canAutoPromote = false;
					data.debugReason = "Item is not released";
					return data;
				}
			}
		}

		if (hero.getLevel() < levelNeeded) {
			// A target above the team-level cap fails at once, since no experience can raise the
			// hero past it.
			if (levelNeeded > TeamLevelStats.getMaxHeroLevel(user.getTeamLevel())) {
				data.canAutoPromote = false;
				data.debugReason = "User cannot have hero at level: " + levelNeeded;
				return data;
			}
			// For each level from the current one to the target, the bar for that level becomes a
			// deficit, which is paid with experience items smallest first, each reserved in
			// usedItems. Overshoot carries over: level 8 with 30 EXP and bar 100 needs 70; two
			// items of 50 leave -30, so a next bar of 120 needs 90.
			int currLevel = hero.getLevel();
			int totalUsedExp = 0;

			while (currLevel < levelNeeded) {
				totalUsedExp += UnitStats.getEXPToNextLevel(currLevel);
				// The hero's current EXP only counts toward its starting level.
				if (currLevel == hero.getLevel()) {
					totalUsedExp -= hero.getEXP();
				}
				boolean leveledUp = false;
				outerLoop:
				for (ItemType expItem : ItemStats.EXP_ITEMS_SMALL_TO_LARGE) {
					int usedItems = user.getItemAmount(expItem);
					int alreadyUsed = data.usedItems.containsKey(expItem) ? data.usedItems.get(expItem) : 0;
					usedItems -= alreadyUsed;

					// usedItems here counts the copies of this item still unreserved.
					while (usedItems > 0) {
						totalUsedExp -= ItemStats.getStat(expItem, StatType.EXP_GIVEN);

						if (data.usedItems.containsKey(expItem)) {
							data.usedItems.put(expItem, data.usedItems.get(expItem) + 1);
						} else {
							data.usedItems.put(expItem, 1);
						}

						// Breaks out of both loops, so the next level starts again from the
						// smallest item.
						if (totalUsedExp <= 0) {
							leveledUp = true;
							break outerLoop;
						}
						usedItems--;
					}
				}

				// Every experience item ran out before this level's deficit was covered.
				if (!leveledUp) {
					data.canAutoPromote = false;
					data.debugReason = "Hero needs to be level: " + levelNeeded;
					return data;
				}

				currLevel++;
			}
		}

		data.canAutoPromote = true;
		return data;
	}

	/**
	 * Public form always looks at part sources and campaign loot when gear cannot be made now.
	 */
	public static GearState getGearState(IUser<?> user, IHero<?> hero, HeroEquipSlot slot, ContentUpdate contentUpdate) {
		return getGearState(user, hero, slot, contentUpdate, true);
	}

	/**
	 * Equipped and unreleased come first. With the level met, an owned item is READY_TO_EQUIP and
	 * a buildable one CRAFT_TO_EQUIP; below the level they become TOO_LOW_LEVEL_EQUIP and
	 * TOO_LOW_LEVEL_CRAFT. Craftable gear that cannot be built is DONT_HAVE only when its parts
	 * are obtainable, and gear with no recipe is DONT_HAVE only when an unlocked campaign level
	 * drops it. With testForParts false, the parts and campaign searches are skipped and such gear
	 * reports CANT_HAVE.
	 */
	private static GearState getGearState(IUser<?> user, IHero<?> hero, HeroEquipSlot slot, ContentUpdate contentUpdate, boolean testForParts) {
		if (hero.getItem(slot) != null) {
			return GearState.EQUIPPED;
		}

		ItemType itemType = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
		// Release is checked with the two-argument form, without the contentUpdate value.
		if (!ItemStats.isItemReleased(itemType, false)) {
			return GearState.UNRELEASED;
		}
		// The REQUIRED_LEVEL stat is compared as a float with the hero's level.
		boolean hasLevel = hero.getLevel() >= ItemStats.getStat(itemType, StatType.REQUIRED_LEVEL);
		// canAfford here only means at least one copy is owned.
		boolean canAfford = user.getItemAmount(itemType) > 0;
		if (hasLevel) {
			if (canAfford) {
				return GearState.READY_TO_EQUIP;
			}
		} else {
			if (canAfford) {
				return GearState.TOO_LOW_LEVEL_EQUIP;
			}
		}

		boolean canCraft = CraftingStats.getRecipeSize(itemType) > 0;
		if (hasLevel) {
			if (canCraft) {
				if (canCraftItem(user, itemType, new HashMap<ResourceType, Integer>(), new HashMap<ItemType, Integer>(), 1)) {
					return GearState.CRAFT_TO_EQUIP;
				} else {
					boolean canGetParts = false;
					if (testForParts) {
						canGetParts = canGetParts(user, itemType);
					}

					return canGetParts ? GearState.DONT_HAVE : GearState.CANT_HAVE;
				}
			} else {
				// Do nothing
			}
		} else {
			if (canCraft) {
				if (canCraftItem(user, itemType, new HashMap<ResourceType, Integer>(), new HashMap<ItemType, Integer>(), 1)) {
					return GearState.TOO_LOW_LEVEL_CRAFT;
				} else {
					// Below the level, gear that cannot be built reports CANT_HAVE without
					// checking parts or loot.
					return GearState.CANT_HAVE;
				}
			}
		}

		// Reached for gear with no recipe that is not owned; below the level it always ends as
		// CANT_HAVE.
		if (hasLevel && testForParts) {
			// See if its part of the campaign
			for (CampaignLevel level : CampaignStats.getLevelsWithLoot(itemType)) {
				if (CampaignHelper.isLevelUnlocked(user, level.getCampaignType(), level.getChapter(), level.getLevel())) {
					return GearState.DONT_HAVE;
				}
			}
		}
		return GearState.CANT_HAVE;
	}

	/**
	 * Loop the {@link CraftingStats#getRecipeSize(com.prirevik.rpg.network.messages.ItemType)} and grab all needed items besides the ones the hero currently has
	 * 
	 * @return The list of items (including parts) needed to evolve/promote their hero
	 * */
	public static List<ItemType> getNeededItems(IUser<?> user, ContentUpdate contentUpdate, IHero<?> hero) {
		// Collects DONT_HAVE gear for the hero's current rarity, then appends the parts still
		// needed to build each one, so gear comes first and repeated parts can appear more than
		// once.
		List<ItemType> result = new LinkedList<>();
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			ItemType itemType = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
			GearState state = getGearState(user, hero, slot, RPG.app.getActiveContentUpdate());
			if (state == GearState.DONT_HAVE) {
				result.add(itemType);
			}
		}

		List<ItemType> totalItems = new LinkedList<>();
		for (ItemType itemType : result) {
			addAdditionalNeededItems(user, totalItems, itemType, 1);
		}
		result.addAll(totalItems);
		return result;
	}

	/** Soul stones a hero converts into, by rarity */
	public static int getSoulStoneConversion(int rarity) {
		// Rarities 1, 2 and 3 map to fixed counts; any other value gives 0.
		switch (rarity) {
			case 1:
				return 7;
			case 2:
				return 18;
			case 3:
				return 30;
		}
		return 0;
	}

	public static Set<UnitType> getTypes(Collection<HeroData> heroes) {
		// The EnumSet collapses duplicate types from the input.
		EnumSet<UnitType> set = EnumSet.noneOf(UnitType.class);
		for (HeroData hero : heroes) {
			set.add(hero.type);
		}
		return set;
	}

	/**
	 * Fills every slot with the gear UnitStats lists for the hero's type and rarity, without
	 * checking ownership or level and without touching any inventory.
	 */
	public static void giveFullGear(IHero<?> hero) {
		for (Entry<HeroEquipSlot, ItemType> entry : UnitStats.getGear(hero.getType(), hero.getRarity())) {
			hero.setItem(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Each equipped item is set to the maximum stars EnchantingStats allows for that item's
	 * rarity.
	 */
	public static void giveMaxEnchant(IHero<?> hero) {
		for (IEquippedItem it : hero.getItems()) {
			it.setStars(EnchantingStats.getMaxStars(ItemStats.getRarity(it.getType())));
		}
	}

	/**
	 * Each of this type's skills with a rarity other than DEFAULT, no higher than the hero's, and
	 * not in the TITAN category is set to the maximum level allowed at the hero's current level.
	 */
	public static void giveMaxSkills(IHero<?> hero) {
		UnitType type = hero.getType();
		Rarity rarity = hero.getRarity();
		for (SkillType skill : SkillType.valuesCached()) {
			if (SkillStats.getUnitType(skill) == type) {
				if (SkillStats.getRarity(skill) != Rarity.DEFAULT
					    && SkillStats.getRarity(skill).ordinal() <= rarity.ordinal()
					    && SkillStats.getCategory(skill) != SkillCategory.TITAN) {
					hero.setSkillLevel(skill, SkillStats.getMaxSkillLevel(skill, hero.getLevel()));
				}
			}
		}
	}

	// determines if hero has items that it can equip
	private static boolean hasItemsToEquip(IUser<?> user, IHero<?> hero, ContentUpdate contentUpdate) {
		// True when some empty slot holds released, non-DEFAULT gear within the hero's level that
		// is owned or can be built now; owned gear returns before getGearState, so that call only
		// adds buildable gear.
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			if (hero.getItem(slot) == null) {
				ItemType itemType = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
				if (itemType != ItemType.DEFAULT && ItemStats.getStat(itemType, StatType.REQUIRED_LEVEL) <= hero.getLevel() && ItemStats.isItemReleased(itemType, false)) {
					if (user.getItemAmount(itemType) > 0) {
						return true;
					}

					// User needs to make item
					GearState state = getGearState(user, hero, slot, contentUpdate, false);
					if (state == GearState.READY_TO_EQUIP || state == GearState.CRAFT_TO_EQUIP) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean hasMaxStarHeroes(IUser<?> user) {
		// Delegates to the user object.
		return user.hasMaxStarHeroes();
	}

	/**
	 * True when the upgrade is unlocked, at least one power point is owned, and any learned skill
	 * on any hero has an effective level below the hero's level with an upgrade cost the current
	 * gold covers, matching the checks in upgradeSkill.
	 */
	public static boolean hasSkillsToUpgrade(IUser<?> user) {
		int powerPoints = user.getResource(ResourceType.POWER_POINTS);
		if (powerPoints <= 0 || !Unlockables.isUnlocked(Unlockable.POWER_UPGRADE, user)) {
			return false;
		}

		int gold = user.getResource(ResourceType.GOLD);
		for (IHero<?> hero : user.getHeroes()) {
			for (SkillType skill : SkillStats.getHeroSkills(hero.getType())) {
				int currentLevel = hero.getSkillLevel(skill);
				if (currentLevel != 0) {
					float maxLevel = SkillStats.getEffectiveLevel(skill, currentLevel);
					if (maxLevel < hero.getLevel()) {
						// Skill can be upgraded: Check if user can afford
						int cost = SkillStats.getUpgradeCost(skill, currentLevel);

						if (gold >= cost) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Scans every unit type that UnitStats marks as a hero, owned or not.
	 */
	public static boolean hasThingsToDo(IUser<?> user, ContentUpdate contentUpdate) {
		for (UnitType heroType : UnitType.valuesCached()) {
			if (UnitStats.isHero(heroType)) {
				if (hasThingsToDo(user, heroType, contentUpdate)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An unowned hero counts only when it can be unlocked and otherwise ends in the null check
	 * below; an owned hero counts for manual promotion, evolution, a legendary quest red dot, or
	 * gear it can equip.
	 */
	public static boolean hasThingsToDo(IUser<?> user, UnitType heroType, ContentUpdate contentUpdate) {
		if (user.getHero(heroType) == null) {
			if (canUnlock(heroType, user)) {
				return true;
			}
		} else if (canPromoteManually(heroType, user) || canEvolve(heroType, user)
			|| LegendaryQuestHelper.shouldShowRedDot(user, heroType, contentUpdate)) {
			return true;
		}
		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			return false;
		}

		return hasItemsToEquip(user, hero, contentUpdate);
	}

	/** Sets the hero's skills up to its rarity to level 1; orange skills only when the flag is set */
	public static void initSkills(IHero<?> hero, boolean maxOutNonTitanSkills) {
		UnitType heroType = hero.getType();
		Rarity rarity = hero.getRarity();
		for (SkillType skill : SkillType.valuesCached()) {
			if (SkillStats.getRarity(skill) == Rarity.DEFAULT) {
				continue;
			}

			// a skill should be set to 1 if it corresponds to our unit's type and rarity,
			// and it is either not orange or the flag is set
			boolean setSkill = SkillStats.getRarity(skill) != Rarity.ORANGE || maxOutNonTitanSkills;
			// Each condition narrows the flag, so a skill needs all three to be set.
			setSkill &= SkillStats.getUnitType(skill) == heroType;
			setSkill &= SkillStats.getRarity(skill).ordinal() <= rarity.ordinal();

			if (setSkill) {
				hero.setSkillLevel(skill, 1);
			}
		}
	}

	/** Sets the hero as a legendary hero and unlocks the orange skill */
	public static void makeLegendary(IUser<?> user, UnitType type) throws ClientErrorCodeException {
		// Only the first ORANGE skill of this type in enum order is touched, and a level above
		// zero is kept as it is.
		IHero<?> hero = user.getHero(type);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		hero.setLegendary(true);
		for (SkillType skill : SkillType.valuesCached()) {
			if (SkillStats.getUnitType(skill) == type && SkillStats.getRarity(skill) == Rarity.ORANGE) {
				if (hero.getSkillLevel(skill) <= 0) {
					hero.setSkillLevel(skill, 1);
				}
				break;
			}
		}
	}

	/**
	 * Applies what getAutoPromoteData approved: levels the hero, then equips stock or crafts and
	 * equips each empty slot. The first check is run again here so the plan matches current stock.
	 * EXP already spent stays spent if a later step throws.
	 */
	public static <H extends IHero<?>> PrepareForPromoteData prepareForPromote(UnitType heroType, IUser<H> user,
	    Map<ItemType, Integer> customCraftAmounts) throws ClientErrorCodeException {
		// See if the user even can auto promote
		AutoPromoteData autoPromoteData = getAutoPromoteData(heroType, user);
		if (!autoPromoteData.canAutoPromote) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}
		PrepareForPromoteData result = new PrepareForPromoteData();
		result.equippedItems = new ArrayList<>();

		// First do any level ups for the hero
		int levelNeeded = 0;
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			// First get the level needed for all of the un-equipped items
			if (hero.getItem(slot) == null) {
				ItemType itemType = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
				levelNeeded = Math.max(levelNeeded, (int) ItemStats.getStat(itemType, StatType.REQUIRED_LEVEL));
			}
		}

		// Level the hero up if necessary
		if (hero.getLevel() < levelNeeded) {
			// Required levels above the team-level cap fail before any experience is spent.
			if (levelNeeded > TeamLevelStats.getMaxHeroLevel(user.getTeamLevel())) {
				throw new ClientErrorCodeException(ClientErrorCode.HERO_ABOVE_TEAM_LEVEL);
			}
			// Each pass spends a single copy of the smallest experience item still owned; errors
			// from addHeroEXP at a cap propagate.
			while (hero.getLevel() < levelNeeded) {
				boolean addedEXP = false;
				for (ItemType expItem : ItemStats.EXP_ITEMS_SMALL_TO_LARGE) {
					if (user.getItemAmount(expItem) > 0) {
						addHeroEXP(hero.getType(), expItem, 1, user, "auto promote");
						addedEXP = true;
						break;
					}
				}
				if (!addedEXP) {
					throw new ClientErrorCodeException(ClientErrorCode.ERROR);
				}
			}
		}

		// Equip the necessary items
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			if (hero.getItem(slot) == null) {
				ItemType itemType = UnitStats.getItem(hero.getType(), hero.getRarity(), slot);
				if (user.getItemAmount(itemType) > 0) {
					equipItem(hero.getType(), itemType, slot, user);
					result.equippedItems.add(itemType);
				} else if (CraftingStats.getRecipeSize(itemType) > 0) {
					int amountToCraft = 1;
					// customCraftAmounts may be null or lack the item; only a positive count
					// overrides the default of 1, and copies beyond the one equipped stay in the
					// inventory.
					if (customCraftAmounts != null && customCraftAmounts.get(itemType) != null && customCraftAmounts.get(itemType) > 0) {
						amountToCraft = customCraftAmounts.get(itemType);
					}
					// Crafting must finish before equipItem, which takes one crafted copy; a slot
					// with neither stock nor a recipe is left empty without error.
					CraftingHelper.craftItemRecursive(user, itemType, amountToCraft);
					result.equippedItems.add(itemType);
					equipItem(hero.getType(), itemType, slot, user);
				}
			}
		}
		return result;
	}

	/**
	 * Needs an allowed rarity and every slot filled. Clears all slots, moves rarity up one step,
	 * gives level 1 to the first non-ORANGE skill of the new rarity for this type in enum order,
	 * and turns the old gear's enchant stars into enchant items before checking legendary quests.
	 */
	public static <H extends IHero<?>> PromoteOutcomeData<H> promote(UnitType heroType, IUser<H> user) throws ClientErrorCodeException {
		H hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}
		if (!rarityAllowsPromotion(hero)) {
			throw new ClientErrorCodeException(ClientErrorCode.AT_MAX_RARITY);
		}
		// Check if has right gear
		List<IEquippedItem> currentGear = new ArrayList<>(HeroEquipSlot.valuesCached().length);

		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			IEquippedItem item = hero.getItem(slot);
			if (item == null) {
				throw new ClientErrorCodeException(ClientErrorCode.MISSING_GEAR);
			}
			currentGear.add(item);
		}
		// Slots are cleared only after every one was checked, so MISSING_GEAR leaves the gear in
		// place.
		for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
			hero.setItem(slot, (ItemType) null);
		}
		// The next index stays in range because rarityAllowsPromotion already rejected the last
		// rarity.
		hero.setRarity(Rarity.valuesCached()[hero.getRarity().ordinal() + 1]);

		// Task: Promote a hero
		ContestHelper.tryRecordTasks(user, ContestTaskType.HERO_PROMOTED, heroType.name(), 1);

		// Give level one to skill for new rarity
		for (SkillType skillType : SkillType.valuesCached()) {
			if (SkillStats.getUnitType(skillType) == heroType) {
				Rarity rarity = SkillStats.getRarity(skillType);
				if (rarity == hero.getRarity() && rarity != Rarity.ORANGE) {
					hero.setSkillLevel(skillType, 1);
					// only increase one skill
					break;
				}
			}
		}

		int totalEnchantPointsGained = 0;
		for (IEquippedItem item : currentGear) {
			// Each item's refund depends on its rarity and its enchant stars; the points are
			// summed and granted in one call.
			totalEnchantPointsGained += EnchantingStats.getRefund(ItemStats.getRarity(item.getType()), item.getStars());
		}

		PromoteOutcomeData<H> result = new PromoteOutcomeData<>();
		result.hero = hero;
		result.enchantItemsGained = EnchantingHelper.addEnchantItems(user, totalEnchantPointsGained);
		result.prePromoteItems = currentGear;

		LegendaryQuestHelper.checkForQuestChanges(user);
		return result;
	}

	/**
	 * Two limits apply: the last Rarity constant, and the highest rarity the content stats
	 * release. A hero at or above the released maximum cannot promote, e.g. with the third rarity
	 * as maximum a third-rarity hero is blocked.
	 */
	public static boolean rarityAllowsPromotion(IHero<?> hero) {
		if (hero.getRarity() == Rarity.valuesCached()[Rarity.valuesCached().length - 1]) {
			return false;
		}

		// If this rarity is at the maximum released rarity, don't allow promotion
		Rarity maxRarity = ContentHelper.getStats().getMaxRarity();
		if (hero.getRarity().ordinal() >= maxRarity.ordinal()) {
			return false;
		}

		return true;
	}

	/**
	 * Slots ONE to SIX map to 1 to 6; any other value, including null, gives 0.
	 */
	public static int returnSlotNum(HeroEquipSlot heroEquipSlot) {
		int result = 0;
		if (heroEquipSlot == HeroEquipSlot.ONE) {
			result = 1;
		} else if (heroEquipSlot == HeroEquipSlot.TWO) {
			result = 2;
		} else if (heroEquipSlot == HeroEquipSlot.THREE) {
			result = 3;
		} else if (heroEquipSlot == HeroEquipSlot.FOUR) {
			result = 4;
		} else if (heroEquipSlot == HeroEquipSlot.FIVE) {
			result = 5;
		} else if (heroEquipSlot == HeroEquipSlot.SIX) {
			result = 6;
		}
		return result;
	}

	/**
	 * Choosing the current skin does nothing. DEFAULT is allowed without ownership; other skins
	 * need at least one owned copy and are marked as viewed. No item is consumed.
	 */
	public static void setSkin(IUser<?> user, UnitType heroType, ItemType skinType) throws ClientErrorCodeException {
		IHero<?> hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.ERROR);
		}

		if (skinType == hero.getSkinType()) {
			return;
		}

		if (skinType == ItemType.DEFAULT || user.getItemAmount(skinType) > 0) {
			if (skinType != ItemType.DEFAULT) {
				user.markSkinAsViewed(skinType);
			}

			hero.setSkinType(skinType);
		} else {
			throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
		}
	}

	/**
	 * Checks ownership and stones, charges gold priced by the type's starting stars, removes the
	 * stones, then creates and adds a WHITE-rarity hero with those starting stars.
	 */
	public static <H extends IHero<?>> H unlock(UnitType heroType, IUser<H> user) throws ClientErrorCodeException {
		if (user.getHero(heroType) != null) {
			throw new ClientErrorCodeException(ClientErrorCode.ALREADY_HAVE_HERO);
		}
		int unlockStones = UnitStats.getUnlockStones(heroType);
		ItemType soulStoneType = UnitStats.getStoneType(heroType);
		// Either too few stones or a DEFAULT stone type yields NOT_ENOUGH_STONES.
		if (user.getItemAmount(soulStoneType) < unlockStones || soulStoneType == ItemType.DEFAULT) {
			throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_STONES);
		}
		int cost = UnitStats.getUnlockCost(UnitStats.getStartingStars(heroType));
		UserHelper.chargeUser(user, ResourceType.GOLD, cost, "unlock hero", heroType.name());

		UserHelper.removeItem(user, soulStoneType, unlockStones, "unlock hero");

		H hero = user.createHero(heroType, Rarity.WHITE, UnitStats.getStartingStars(heroType), 1, "unlock hero");
		user.addHero(hero);
		return hero;
	}

	/**
	 * Checks in order: upgrade unlocked, hero owned, skill learned (level 0 means not learned),
	 * skill effective level against hero level, then power points. An effective level at or above
	 * the hero's level throws SKILL_ABOVE_HERO_LEVEL below the maximum hero level and
	 * SKILL_AT_MAX_LEVEL at it.
	 */
	public static <H extends IHero<?>> H upgradeSkill(UnitType heroType, SkillType skillType, IUser<H> user)
	    throws ClientErrorCodeException {
		if (!Unlockables.isUnlocked(Unlockable.POWER_UPGRADE, user)) {
			throw new ClientErrorCodeException(ClientErrorCode.TEAM_LEVEL_LOCK, Unlockables.getTeamLevelReq(Unlockable.POWER_UPGRADE));
		}
		H hero = user.getHero(heroType);
		if (hero == null) {
			throw new ClientErrorCodeException(ClientErrorCode.HERO_REQUIRED);
		}
		int currentLevel = hero.getSkillLevel(skillType);
		if (currentLevel == 0) {
			throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_SKILL);
		}
		int maxHeroLevel = UnitStats.getMaxHeroLevel();
		if (SkillStats.getEffectiveLevel(skillType, currentLevel) >= hero.getLevel()) {
			if (hero.getLevel() < maxHeroLevel) {
				throw new ClientErrorCodeException(ClientErrorCode.SKILL_ABOVE_HERO_LEVEL);
			} else if (hero.getLevel() == maxHeroLevel) {
				throw new ClientErrorCodeException(ClientErrorCode.SKILL_AT_MAX_LEVEL);
			}
		}

		if (user.getResource(ResourceType.POWER_POINTS) <= 0) {
			throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_POWER_POINTS);
		}

		int cost = SkillStats.getUpgradeCost(skillType, currentLevel);
		UserHelper.chargeUser(user, ResourceType.GOLD, cost, "upgrade skill", skillType.name(), Integer.toString(currentLevel + 1));
		// Each upgrade costs exactly one power point, charged after the gold.
		UserHelper.chargeUser(user, ResourceType.POWER_POINTS, 1);

		hero.setSkillLevel(skillType, currentLevel + 1);

		// Task: Level Skills
		ContestHelper.tryRecordTasks(user, ContestTaskType.HERO_SKILLS_LEVELED, heroType.name(), 1);

		// Increments the user's daily use count under the skill upgrade key.
		user.incDailyUses("skill_upgrade");

		return hero;
	}
}
