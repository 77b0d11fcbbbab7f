package com.prirevik.rpg.game.logic;

import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Rules for reward drops: what kind of thing a drop is, turning drop table results into drops,
 * merging drop lists, and giving drops to a user.
 */
public final class RewardHelper {

    private RewardHelper() {
    }

    public static RewardDrop createDrop(ItemType type, int quantity) {
        RewardDrop drop = new RewardDrop();
        drop.itemType = type;
        drop.quantity = quantity;
        // A hero item is revealed with the new-hero window (LootOverlay).
        drop.wasHeroDrop = ItemStats.getCategory(type) == ItemCategory.HERO;
        return drop;
    }

    private static RewardDrop createDrop(ResourceType type, int quantity) {
        RewardDrop drop = new RewardDrop();
        drop.resourceType = type;
        drop.quantity = quantity;
        return drop;
    }

    public static boolean isItem(RewardDrop drop) {
        return drop.itemType != null && drop.itemType != ItemType.DEFAULT;
    }

    public static boolean isResource(RewardDrop drop) {
        // A drop naming both an item and a resource counts as an item, never as both.
        return !isItem(drop) && drop.resourceType != null && drop.resourceType != ResourceType.DEFAULT;
    }

    public static boolean isRune(RewardDrop drop) {
        // && binds tighter than ||. A drop is a rune when it carries rune data, or when it is an
        // item whose name starts with RUNE_.
        return drop.rune != null && !drop.rune.isEmpty() || isItem(drop) && drop.itemType.name().startsWith("RUNE_");
    }

    /** The name of the item or resource the drop gives. */
    public static String getMainType(RewardDrop drop) {
        // Any drop that is not an item is read as a resource, so call this only on a drop that is
        // one or the other.
        return isItem(drop) ? drop.itemType.name() : drop.resourceType.name();
    }

    /** True when the name is an item or a resource, the two things a drop table can hand out. */
    public static boolean isValidRewardType(String type) {
        return PackUtil.tryValueOf(ItemType.class, type, null) != null
            || PackUtil.tryValueOf(ResourceType.class, type, null) != null;
    }

    public static RewardDrop copy(RewardDrop drop) {
        RewardDrop copy = new RewardDrop();
        copy.itemType = drop.itemType;
        copy.resourceType = drop.resourceType;
        copy.quantity = drop.quantity;
        copy.wasHeroDrop = drop.wasHeroDrop;
        copy.tier = drop.tier;
        // The source must have a rune list. The copy gets its own list, so adding to one leaves
        // the other alone.
        copy.rune = new ArrayList<RuneData>(drop.rune);
        return copy;
    }

    public static RewardDrop getWithQuantity(RewardDrop drop, int quantity) {
        RewardDrop copy = copy(drop);
        copy.quantity = quantity;
        return copy;
    }

    /** True when both drops give the same thing, and, when asked, the same quantity. */
    public static boolean compareDrops(RewardDrop a, RewardDrop b, boolean compareQuantity) {
        // Only the kind is compared: tier, rune data and the hero flag are ignored.
        if (a.itemType != b.itemType || a.resourceType != b.resourceType) {
            return false;
        }
        // intValue compares the numbers, where == on two Integer objects would compare identities.
        return !compareQuantity || a.quantity.intValue() == b.quantity.intValue();
    }

    /** True when the lists hold the same drops with the same quantities, in the same order. */
    public static boolean compareDrops(List<RewardDrop> a, List<RewardDrop> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!compareDrops(a.get(i), b.get(i), true)) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(List<RewardDrop> drops, ItemType item) {
        for (RewardDrop drop : drops) {
            // Passing null matches any drop with no item type, resource drops included.
            if (drop.itemType == item) {
                return true;
            }
        }
        return false;
    }

    /** Adds the drop to the list, raising the quantity of a drop of the same thing if there is one. */
    public static void mergeReward(Collection<RewardDrop> drops, RewardDrop drop) {
        if (drop == null) {
            return;
        }
        // Runes are never merged: each keeps its own rune data, so each is added as a separate
        // entry.
        if (!isRune(drop)) {
            for (RewardDrop existing : drops) {
                if (compareDrops(existing, drop, false) && !isRune(existing)) {
                    // The drop already in the collection is raised in place, so anyone holding it
                    // sees the new quantity. The given drop is left unchanged.
                    existing.quantity = existing.quantity + drop.quantity;
                    return;
                }
            }
        }
        // A copy is added, so later merges into the collection never change the caller's drop.
        drops.add(copy(drop));
    }

    public static void mergeRewards(Collection<RewardDrop> drops, Collection<RewardDrop> more) {
        if (more == null) {
            return;
        }
        for (RewardDrop drop : more) {
            mergeReward(drops, drop);
        }
    }

    /** Turns drop table results into drops: each result names an item or a resource. */
    public static List<RewardDrop> convert(IUser<?> user, List<DropItem> items, boolean merge) {
        return convert(user, items, merge, null, null, null);
    }

    public static List<RewardDrop> convert(IUser<?> user, List<DropItem> items, boolean merge, GameMode mode) {
        return convert(user, items, merge, mode, null, null);
    }

    /**
     * Turns drop table results into drops, applying the event's quantity multipliers when given,
     * and recording each drop's rolled value in the map when given.
     */
    public static List<RewardDrop> convert(IUser<?> user, List<DropItem> items, boolean merge, GameMode mode,
                                           SpecialEventsHelper.GameModeMultipliers modifiers, Map<RewardDrop, Float> rewardMap) {
        List<RewardDrop> drops = new ArrayList<>();
        if (items == null) {
            return drops;
        }
        for (DropItem item : items) {
            // A result whose value rolled or was set to 0 gives nothing.
            int quantity = Math.round(item.getValue());
            // Rounding is half up: 2.5 gives 3, and 0.4 gives 0, which gives nothing.
            if (quantity <= 0) {
                continue;
            }
            RewardDrop drop;
            ItemType itemType = PackUtil.tryValueOf(ItemType.class, item.getId(), null);
            if (itemType != null) {
                if (modifiers != null) {
                    // Multipliers apply only after rounding and skipping, so a value that rounded
                    // to 0 stays dropped whatever the multiplier.
                    quantity *= modifiers.getLootMultiplier(itemType);
                }
                drop = createDrop(itemType, quantity);
            } else {
                ResourceType resourceType = PackUtil.tryValueOf(ResourceType.class, item.getId(), null);
                if (resourceType == null) {
                    // Ids naming neither an item nor a resource are skipped without error.
                    continue;
                }
                if (modifiers != null && modifiers.resourceMultipliers.containsKey(resourceType)) {
                    quantity *= modifiers.resourceMultipliers.get(resourceType);
                }
                drop = createDrop(resourceType, quantity);
            }
            if (rewardMap != null) {
                // The map keeps the unrounded, unmultiplied value. When merging, this drop is not
                // the object that ends up in the list, because a copy is added or an earlier drop
                // is raised.
                rewardMap.put(drop, item.getValue());
            }
            if (merge) {
                mergeReward(drops, drop);
            } else {
                drops.add(drop);
            }
        }
        return drops;
    }

    /** Gives the drop to the user: a resource, or an item. Returns false when nothing was given. */
    public static <H extends IHero<?>> boolean giveReward(IUser<H> user, RewardDrop drop, boolean popup, String... details) throws ClientErrorCodeException {
        if (isItem(drop)) {
            // For an item, the result of the grant is passed on. A resource grant is always
            // reported as given.
            return UserHelper.giveUser(user, drop.itemType, drop.quantity, popup, details);
        }
        if (isResource(drop)) {
            UserHelper.giveUser(user, drop.resourceType, drop.quantity, popup, details);
            return true;
        }
        return false;
    }

    /**
     * Gives the drop earned in a game mode.
     *
     * @param popup whether the player is shown what was given
     * @param suppressEvents whether the gain is kept out of the event counters
     */
    public static void giveReward(IUser<?> user, RewardDrop drop, GameMode mode, boolean popup, boolean suppressEvents, String... details) throws ClientErrorCodeException {
        // suppressEvents reaches only resource grants. Item drops take the path without it.
        if (isResource(drop)) {
            UserHelper.giveUser(user, drop.resourceType, drop.quantity, popup, suppressEvents, details);
        } else {
            // The raw cast lets the wildcard user reach the generic overload.
            giveReward((IUser) user, drop, popup, details);
        }
    }

    public static void giveRewards(IUser<?> user, Collection<RewardDrop> drops, boolean popup, String... details) throws ClientErrorCodeException {
        for (RewardDrop drop : drops) {
            // Drops naming neither an item nor a resource are passed over without error.
            giveReward((IUser) user, drop, popup, details);
        }
    }

    public static void giveRewards(IUser<?> user, Collection<RewardDrop> drops, GameMode mode, boolean popup, boolean suppressEvents, String... details) throws ClientErrorCodeException {
        for (RewardDrop drop : drops) {
            giveReward(user, drop, mode, popup, suppressEvents, details);
        }
    }
}
