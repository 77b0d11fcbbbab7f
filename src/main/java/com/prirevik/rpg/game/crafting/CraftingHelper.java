package com.prirevik.rpg.game.crafting;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;

public class CraftingHelper {

    public static void craftItemRecursive(IUser<H> iUser, ItemType itemType, int value) {
    }

    public static int getCraftSuccessAmount(IUser iUser, Rarity rarity) {
        return 0;
    }

    public static void craftItem(IUser iUser, ItemType itemType, int value) {
    }

    public static boolean isCraftSuccessActive(IUser iUser) {
        return false;
    }

    public static long getCraftSuccessEndTime(IUser iUser) {
        return 0L;
    }

    public static ItemType getMissingPart(IUser iUser, ItemType itemType) {
        return null;
    }

    public static Object getMissingPart(IUser<?> iUser, ItemType itemType) {
        return null;
    }

    public static int getCraftSuccessAmount(User user, Rarity rarity) {
        return 0;
    }
}
