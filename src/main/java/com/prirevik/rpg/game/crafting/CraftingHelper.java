package com.prirevik.rpg.game.crafting;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

/**
 * The rules of crafting: an item is made from the parts its recipe names, for the recipe's cost,
 * and while a craft success bonus runs each craft makes two.
 */
public final class CraftingHelper {

    private CraftingHelper() {
    }

    /** True while the user's craft success bonus runs. */
    public static boolean isCraftSuccessActive(IUser<?> user) {
        long now = TimeUtil.serverTimeNow();
        // The start is inclusive and the end exclusive, so at exactly the end time the bonus is
        // already over. A start after the end means it is never active.
        return user.getTime(TimeType.CRAFT_SUCCESS_START) <= now && now < user.getTime(TimeType.CRAFT_SUCCESS_END);
    }

    public static long getCraftSuccessEndTime(IUser<?> user) {
        return user.getTime(TimeType.CRAFT_SUCCESS_END);
    }

    /** How many items one craft of an item of the rarity makes. */
    public static int getCraftSuccessAmount(IUser<?> user, Rarity rarity) {
        return isCraftSuccessActive(user) ? 2 : 1;
    }

    /** The first part of the recipe the user holds too few of, or null when the user can craft it. */
    public static ItemType getMissingPart(IUser<?> user, ItemType item) {
        // Parts are checked in recipe order and only the first short one is reported. A recipe
        // with no parts yields null.
        for (int part = 0; part < CraftingStats.getRecipeSize(item); part++) {
            ItemType partType = CraftingStats.getPartType(item, part);
            if (user.getItemAmount(partType) < CraftingStats.getPartQuantity(item, part)) {
                return partType;
            }
        }
        return null;
    }

    /**
     * Crafts the item the given number of times from parts the user holds, paying the recipe's
     * cost each time.
     */
    public static void craftItem(IUser<?> user, ItemType item, int times) throws ClientErrorCodeException {
        // Needed because with no parts getMissingPart returns null and the craft would go through.
        if (CraftingStats.getRecipeSize(item) <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.CRAFTING_INVALID_DATA);
        }
        // Parts are checked at the start of each round. If round three fails, the first two
        // crafts, with their costs and parts, stay applied.
        for (int i = 0; i < times; i++) {
            if (getMissingPart(user, item) != null) {
                throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
            }
            UserHelper.chargeUser(user, CraftingStats.getRecipeCurrency(item), CraftingStats.getRecipeCost(item), "craft", item.name());
            for (int part = 0; part < CraftingStats.getRecipeSize(item); part++) {
                UserHelper.removeItem(user, CraftingStats.getPartType(item, part), CraftingStats.getPartQuantity(item, part), "craft", item.name());
            }
            // getCraftSuccessAmount ignores the rarity. The bonus is read again every round, so
            // output drops to one per round once it ends mid-loop.
            user.addItem(item, getCraftSuccessAmount(user, null), false, false, "craft");
        }
    }

    /** Crafts the item, first crafting any missing part that has a recipe of its own. */
    public static void craftItemRecursive(IUser<?> user, ItemType item, int times) throws ClientErrorCodeException {
        // Missing parts are worked out again every round, since the previous round's craft used
        // parts up.
        for (int i = 0; i < times; i++) {
            for (int part = 0; part < CraftingStats.getRecipeSize(item); part++) {
                ItemType partType = CraftingStats.getPartType(item, part);
                // Counts the shortfall for a single craft: a part needed 3 times with 1 held gives
                // 2.
                int missing = CraftingStats.getPartQuantity(item, part) - user.getItemAmount(partType);
                // A part without a recipe is left missing, and craftItem then throws
                // DONT_HAVE_ITEM.
                if (missing > 0 && CraftingStats.getRecipeSize(partType) > 0) {
                    // Crafts the shortfall's number of times. While the bonus runs, a shortfall of
                    // 2 makes 4 parts and leaves spares.
                    craftItemRecursive(user, partType, missing);
                }
            }
            craftItem(user, item, 1);
        }
    }
}
