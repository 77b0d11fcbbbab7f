/*
 * Converts enchant points into enchanting materials and applies enchanting to the item in a hero's
 * equip slot. A normal enchant charges gold, consumes the listed materials and adds their point
 * value. It then recomputes stars by walking the per-star point requirements for the item's rarity
 * up to its max. A max enchant charges diamonds instead and sets stars and points straight to the
 * rarity's maximum. The cost and preview methods look up the same hero and slot and value
 * materials through getEnchantPoints. After a successful enchant, contest tasks, the daily
 * enchanting count and legendary quests are updated.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class EnchantingHelper {
    
    /**
     * Grants the items to the user as well as listing them, and drops any leftover points that are
     * too few for one void dust.
     */
    public static List<RewardDrop> addEnchantItems(IUser<?> user, int pointsRemaining) {
        return addEnchantItems(user, pointsRemaining, true, false);
    }

    /**
     * Greedy conversion: points go to as many whole primal essences as fit, then shimmer dust,
     * then void dust. With giveItems false the user is untouched and only the list is built.
     * Example: if essence were worth 100 and shimmer dust 10, 235 points give two essences and
     * three dust, leaving 5 for void dust.
     */
    public static List<RewardDrop> addEnchantItems(IUser<?> user, int pointsRemaining, boolean giveItems, boolean giveDefaultItem) {
        List<RewardDrop> rd = new LinkedList<RewardDrop>();
        if (pointsRemaining == 0) {
            return rd;
        }

        RewardDrop rdi = new RewardDrop();
        rdi.itemType = ItemType.PRIMAL_ESSENCE;
        float pointsPerItem = ItemStats.getStat(rdi.itemType, StatType.ENCHANT_POINTS);

        while (pointsRemaining >= pointsPerItem) {
            if (giveItems) {
                user.addItem(rdi.itemType, 1, false, false, new String[]{"hero promotion"});
            }

            rdi.quantity += 1;
            // pointsRemaining is an int, so the compound subtraction truncates the float result
            // back to an int.
            pointsRemaining -= pointsPerItem;
        }
        if (rdi.quantity > 0) {
            rd.add(rdi);
        }

        // Shimmer dust only receives the points that primal essence could not absorb; the same
        // carry-over feeds void dust below.
        RewardDrop rdi2 = new RewardDrop();
        rdi2.itemType = ItemType.SHIMMER_DUST;
        pointsPerItem = ItemStats.getStat(rdi2.itemType, StatType.ENCHANT_POINTS);
        while (pointsRemaining >= pointsPerItem) {
            if (giveItems) {
                user.addItem(rdi2.itemType, 1, false, false, new String[]{"hero promotion"});
            }

            rdi2.quantity += 1;
            pointsRemaining -= pointsPerItem;
        }
        if (rdi2.quantity > 0) {
            rd.add(rdi2);
        }

        RewardDrop rdi3 = new RewardDrop();
        rdi3.itemType = ItemType.VOID_DUST;
        pointsPerItem = ItemStats.getStat(rdi3.itemType, StatType.ENCHANT_POINTS);

        while (pointsRemaining >= pointsPerItem) {
            if (giveItems) {
                user.addItem(rdi3.itemType, 1, false, false, new String[]{"hero promotion"});
            }

            rdi3.quantity += 1;
            pointsRemaining -= pointsPerItem;
        }

        // Leftover points round up to one more void dust if requested
        if (pointsRemaining > 0 && giveDefaultItem) {
            if (giveItems) {
                user.addItem(rdi3.itemType, 1, false, false, new String[]{"hero promotion"});
            }

            rdi3.quantity += 1;
        }
        // The round-up above can make the void dust quantity nonzero even when no whole void dust
        // fit.
        if (rdi3.quantity > 0) {
            rd.add(rdi3);
        }

        return rd;
    }
    
    /**
     * Enchant the slot for the hero with the given materials
     */
    public static IEquippedItem enchantItem(IUser<?> user, UnitType heroType, HeroEquipSlot slot, Map<ItemType, Integer> itemsUsed, boolean maxEnchant) throws ClientErrorCodeException {
        // Every check comes before any charge: a missing hero or item, too few materials, a -1
        // gold cost or an item already at max stars all throw before gold, diamonds or items are
        // taken.
        IHero hero = user.getHero(heroType);
        if(hero == null) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        IEquippedItem item = hero.getItem(slot);
        if(item == null) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        
        // In the max path the materials map is neither checked nor consumed; diamonds pay for the
        // whole enchant.
        if(!maxEnchant) {
            // Check if the user has enough of the items
            for(Entry<ItemType, Integer> entry : itemsUsed.entrySet()) {
                if(user.getItemAmount(entry.getKey()) < entry.getValue()) {
                    throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
                }
            }
        }
        
        int costGold = 0;
        if(!maxEnchant) {
            // Check how much gold it'll cost to enchant it
            costGold = EnchantingHelper.getEnchantGoldCost(user, heroType, slot, itemsUsed);
            // -1 is the value getEnchantGoldCost returns when the hero or slot item is missing.
            if(costGold == -1) {
                throw new ClientErrorCodeException(ClientErrorCode.ERROR);
            }
        }
        
        // Check if it's already maxed out
        Rarity rarity = ItemStats.getRarity(item.getType());
        int maxStars = EnchantingStats.getMaxStars(rarity);
        int currentStars = item.getStars();
        if(currentStars >= maxStars) {
            throw new ClientErrorCodeException(ClientErrorCode.MAX_ENCHANT);
        }
        
        // Charge the user for items/gold used and do the enchant
        int finalStars;
        if (maxEnchant) {
            // The diamond cost covers the points from the item's stored total up to the total
            // needed for max stars.
            int costDiamond = EnchantingHelper.getEnchantMaxDiamondCost(user, heroType, slot);
            UserHelper.chargeUser(user, ResourceType.DIAMONDS, costDiamond, "enchanting", heroType.name(), item.getType().name());

            // Enchant it to max level
            finalStars = maxStars;
            item.setStars(finalStars);
            // Storing the exact max-star total makes later remaining-point and cost lookups for
            // this item come out as zero.
            item.setTotalPoints(EnchantingStats.getTotalPointRequirement(rarity, finalStars));
        } else {
            UserHelper.chargeUser(user, ResourceType.GOLD, costGold, "enchanting", heroType.name(), item.getType().name());
            
            int totalPoints = 0;
            int totalPrimaryPoints = 0;
            
            // Remove the items used
            for(Entry<ItemType, Integer> entry : itemsUsed.entrySet()) {
                UserHelper.removeItem(user, entry.getKey(), entry.getValue(), "enchanting");
                int pointsEach = getEnchantPoints(entry.getKey(), user);
                int totalPointsFromItem = entry.getValue() * pointsEach;
                // Only primary materials add to the enchant material points, while every material
                // adds to the total.
                if (EnchantingStats.isPrimaryEnchantingItem(entry.getKey())) {
                	totalPrimaryPoints += totalPointsFromItem;
                }
                totalPoints += totalPointsFromItem;
            }
            
            int pointsTillNextStar;
            
            int currentPoints = item.getTotalPoints();
            
            // Stars are recomputed from zero out of the item's whole point total rather than added
            // to the current stars. Example: if star 1 needs 10 and star 2 needs 20, 35 points
            // pass star 1 (25 left) and star 2 (5 left), then stop at 2 stars unless star 3 needs
            // 5 or less.
            pointsTillNextStar = EnchantingStats.getPointRequirement(rarity, 1);
            finalStars = 0;

            int pointsLeft = totalPoints + currentPoints;
            
            while(pointsLeft >= pointsTillNextStar) {
                pointsLeft -= pointsTillNextStar;
                ++finalStars;
                // Breaking here keeps any requirement above maxStars from being requested, and
                // points left past the max stay unspent by the loop.
                if(finalStars == maxStars) {
                    break;
                }
                // order matters
                pointsTillNextStar = EnchantingStats.getPointRequirement(rarity, finalStars+1);
            }
            
            item.setStars(finalStars);
            // The full material value is added to the stored total, whether or not the loop
            // stopped at max stars.
            item.setTotalPoints(item.getTotalPoints() + totalPoints);
            item.setEnchantMaterialPoints(item.getEnchantMaterialPoints() + totalPrimaryPoints);

        }
        
        // Both tasks get the number of stars gained; in the max path this is maxStars minus the
        // old stars, which the earlier check makes positive.
        ContestHelper.tryRecordTasks(user, ContestTaskType.ENCHANTING_STARS_EARNED, heroType.name(), finalStars - currentStars);
        ContestHelper.tryRecordItemTasks(user, ContestTaskType.ITEM_GEAR_ENCHANTED, item.getType(), finalStars - currentStars);
        user.incDailyUses("enchanting");
        LegendaryQuestHelper.checkForQuestChanges(user);
        return item;
    }
    
    /**
     * Get the current number of star points for the user
     */
    public static int getCurrentStarPoints(IUser<?> user, UnitType heroType, HeroEquipSlot slot) {
        // A missing hero or item counts as 0 points.
        IHero hero = user.getHero(heroType);
        if(hero == null) return 0;
        IEquippedItem item = hero.getItem(slot);
        if(item == null) return 0;
        
        Rarity rarity = ItemStats.getRarity(item.getType());
        int maxStars = EnchantingStats.getMaxStars(rarity);
        int currentStars = item.getStars();
        if(currentStars >= maxStars) {
            return EnchantingStats.getTotalPointRequirement(rarity, currentStars);
        } else {
            // Below max, the result is the points still needed for the next star. Example: if the
            // total through the next star is 60 and the item holds 45, it returns 15.
            return EnchantingStats.getTotalPointRequirement(rarity, currentStars + 1) - item.getTotalPoints();
        }
    }

    /**
     * Get the gold cost of using the given items without overshooting the max
     */
    public static int getEnchantGoldCost(IUser<?> user, UnitType heroType, HeroEquipSlot slot, Map<ItemType, Integer> itemsUsed) {
        IHero hero = user.getHero(heroType);
        if(hero == null) return -1;
        IEquippedItem item = hero.getItem(slot);
        if(item == null) return -1;
        
        int points = 0;
        Rarity rarity = ItemStats.getRarity(item.getType());
        // The points still needed to reach max stars are floored at 0, so an item already at or
        // past the max costs no gold.
        int maxNeededPoints = Math.max(0, EnchantingStats.getTotalPointRequirement(rarity, EnchantingStats.getMaxStars(rarity)) - item.getTotalPoints());
        // Find how many points the items would add
        for(Entry<ItemType, Integer> entry : itemsUsed.entrySet()) {
            int diff = getEnchantPoints(entry.getKey(), user);
            points += entry.getValue() * diff;
        }
        
        // Don't over-enchant
        points = Math.min(points, maxNeededPoints);
        
        int pointsTillNextStar;
        
        pointsTillNextStar = EnchantingStats.getGoldCostPerPoint(rarity);
        
        // The cost is the capped points times the rarity's gold per point. Example: materials
        // worth 50 points against 30 remaining at 4 gold each cost 120.
        return points * pointsTillNextStar;
    }

    /**
     * Get the Diamond cost to fully enchant it given the rarity
     */
    public static int getEnchantMaxDiamondCost(IUser<?> user, UnitType heroType, HeroEquipSlot slot) {
        IHero hero = user.getHero(heroType);
        if(hero == null) return -1;
        IEquippedItem item = hero.getItem(slot);
        if(item == null) return -1;
        
        Rarity rarity = ItemStats.getRarity(item.getType());

        // This can be negative when the item holds more than the max-star total; the result is
        // floored at 0 below.
        int pointsRemaining = EnchantingStats.getTotalPointRequirement(rarity, EnchantingStats.getMaxStars(rarity)) - item.getTotalPoints();

        int cost = EnchantingStats.getDiamondCostPerPoint() * pointsRemaining;

        return Math.max(0, cost);
    }
    
    /**
     * Gets the number of enchant points an item is worth. 
     */
    public static int getEnchantPoints(ItemType itemType, IUser<?> user) {
        // The event multiplier is always looked up for enchanting with void dust, whatever
        // itemType is, so every material scales by the same factor. The cast truncates, so 15
        // points times 1.5 gives 22.
        return (int) (ItemStats.getStat(itemType, StatType.ENCHANT_POINTS) * SpecialEventsHelper.getLootMultiplier(GameMode.ENCHANTING, ItemType.VOID_DUST));
    }
    
    /**
     * Gets the increase in power if you were to use the given items on the given hero
     */
    public static int getPowerIncrease(IUser<?> user, UnitType heroType, HeroEquipSlot slot, Map<ItemType, Integer> itemsUsed) {
        
        int points = 0;

        IHero hero = user.getHero(heroType);
        if(hero == null) return 0;
        int power = 0;

        IEquippedItem item = hero.getItem(slot);
        if (item == null) return 0;
        Rarity rarity = ItemStats.getRarity(item.getType());

        for (Entry<ItemType, Integer> entry : itemsUsed.entrySet()) {
            int diff = getEnchantPoints(entry.getKey(), user);
            points += entry.getValue() * diff;
        }
        
        int currentPoints = item.getTotalPoints();
        points += currentPoints;

        int maxStars = EnchantingStats.getMaxStars(rarity);
        int finalStars = 0;
        int pointsTillNextStar = EnchantingStats.getPointRequirement(rarity, 1);
        // This is the same star walk as in enchantItem, but it only computes the stars; the item
        // is not changed.
        while (points >= pointsTillNextStar) {
            points -= pointsTillNextStar;
            ++finalStars;
            if (finalStars == maxStars) {
                break;
            }
            pointsTillNextStar = EnchantingStats.getPointRequirement(rarity, finalStars + 1);
        }

        Map<StatType, Float> gearStatMap = UnitStats.getCurrentGearStats(hero, slot);
        for (Entry<StatType, Float> entry : gearStatMap.entrySet()) {
            float newStatValue = EnchantingStats.getStatIncrease(entry.getValue(), finalStars, entry.getKey());
            // The power gain is summed over the slot's gear stats: each stat's value at the new
            // star count minus its value at the current stars, converted to power.
            float oldStatValue = EnchantingStats.getStatIncrease(entry.getValue(), item.getStars(), entry.getKey());

            power += UnitStats.getStatPowerIncrease(entry.getKey(), newStatValue - oldStatValue);
        }

        return power;
    }
    
    public static boolean shouldShowRedDot(IUser<?> user) {
        if (!QuestHelper.hasUnlockedEnchantQuest(user)) {
            return false;  // need to unlock the button before red dots can be shown
        }

        // Returns true as soon as any hero has any equipped item below its rarity's max stars;
        // materials and gold are not checked.
        for (IHero<?> hero : user.getHeroes()) {
            for (IEquippedItem item : hero.getItems()) {
                if (item.getStars() < EnchantingStats.getMaxStars(ItemStats.getRarity(item.getType()))) {
                    return true;  // can enchant an item, so show the button
                }
            }
        }

        return false;
    }
}
