package com.prirevik.rpg.game.logic;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.OfferingPackageType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules of runes: offerings, attaching, removing, selling and fusing runes.
 */
public class RuneHelper {

    /** The most runes a user may hold. */
    private static final int MAX_RUNES = 500;

    /** Offerings that make a rune of a set (OFFERING_TREE and the like). */
    public static final Set<ItemType> RUNE_SET_OFFERINGS;
    /** Offerings that make a rune for a slot (OFFERING_KEYSTONE and the like), in slot order. */
    public static final List<ItemType> SORTED_RUNE_SLOT_OFFERINGS;
    /**
     * Set offerings come first, then slot offerings, each group in enum order.
     */
    public static final Set<ItemType> ALL_RUNE_OFFERINGS;

    /**
     * The diamond price of each package, read from offeringpackagestats.tab.
     */
    private static final RuneStats.NumberStats<OfferingPackageType, RuneStats.ValueCol> PACKAGE_COSTS =
        new RuneStats.NumberStats<>(new EnumConverter<>(OfferingPackageType.class), RuneStats.ValueCol.class, "offeringpackagestats.tab", false);

    static {
        Set<ItemType> setOfferings = new LinkedHashSet<>();
        List<ItemType> slotOfferings = new ArrayList<>();
        // Set and slot names with no OFFERING_ item of that name are skipped, as is DEFAULT.
        for (RuneSetType set : RuneSetType.valuesCached()) {
            ItemType offering = offeringFor(set.name());
            if (offering != null && set != RuneSetType.DEFAULT) {
                setOfferings.add(offering);
            }
        }
        for (RuneEquipSlot slot : RuneEquipSlot.valuesCached()) {
            ItemType offering = offeringFor(slot.name());
            if (offering != null && slot != RuneEquipSlot.DEFAULT) {
                slotOfferings.add(offering);
            }
        }
        RUNE_SET_OFFERINGS = Collections.unmodifiableSet(setOfferings);
        SORTED_RUNE_SLOT_OFFERINGS = Collections.unmodifiableList(slotOfferings);
        Set<ItemType> all = new LinkedHashSet<>(setOfferings);
        all.addAll(slotOfferings);
        ALL_RUNE_OFFERINGS = Collections.unmodifiableSet(all);
    }

    /**
     * Returns null when ItemType has no OFFERING_ entry of that name.
     */
    private static ItemType offeringFor(String name) {
        return PackUtil.tryValueOf(ItemType.class, "OFFERING_" + name, null);
    }

    public static boolean isMajorRune(RuneEquipSlot slot) {
        return slot == RuneEquipSlot.MAJOR_1 || slot == RuneEquipSlot.MAJOR_2;
    }

    public static boolean isMinorRune(RuneEquipSlot slot) {
        return slot == RuneEquipSlot.MINOR_1 || slot == RuneEquipSlot.MINOR_2 || slot == RuneEquipSlot.MINOR_3;
    }

    // ---- offerings ----

    /** Diamonds for an offering package, at the event's sale price when asked for. */
    public static int getOfferingPackageCost(OfferingPackageType type, boolean sale) {
        // The table value is cast down to int, dropping any fraction.
        int base = (int) PACKAGE_COSTS.getValue(type, RuneStats.ValueCol.VALUE);
        return sale ? SpecialEventsHelper.getRuneOfferingPackagePrice(base) : base;
    }

    /** True while an event lowers the price of offering packages. */
    public static boolean hasSale() {
        // Probes with a price of 100: any event price below that means a sale is on.
        return SpecialEventsHelper.getRuneOfferingPackagePrice(100) < 100;
    }

    private static int getPackageSize(OfferingPackageType type) {
        switch (type) {
            case SET_TWO_PACK:
                return 2;
            case SET_FOUR_PACK:
                return 4;
            case SLOT_SIX_PACK:
                return 6;
            default:
                // A package type not listed here gives no offerings.
                return 0;
        }
    }

    /** Buys a package of the offering for diamonds; returns the offerings given. */
    public static List<RewardDrop> buyOfferingPackage(User user, OfferingPackageType type, ItemType offering) throws ClientErrorCodeException {
        // Anything that is not a rune offering is turned away before any diamonds are charged.
        if (type == null || offering == null || !ALL_RUNE_OFFERINGS.contains(offering)) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        int cost = getOfferingPackageCost(type, hasSale());
        // Charging comes before the grant, so a charge that throws leaves the user without
        // offerings.
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, cost, "offering package", type.name(), offering.name());
        RewardDrop drop = RewardHelper.createDrop(offering, getPackageSize(type));
        user.addItem(offering, drop.quantity, true, false, "offering package");
        List<RewardDrop> given = new ArrayList<>();
        given.add(drop);
        return given;
    }

    /** The set offerings whose sets the user's team level and the content update allow. */
    public static List<ItemType> getUnlockedRuneSetOfferings(IUser<?> user, ContentUpdate update) {
        List<ItemType> unlocked = new ArrayList<>();
        for (ItemType offering : RUNE_SET_OFFERINGS) {
            RuneSetType set = RuneStats.getOfferingSetType(offering);
            // Both the team level and the content update must reach the set's minimums for the
            // user's shard. Either one alone is not enough.
            if (user.getTeamLevel() >= RuneStats.getMinTeamLevelForSet(set, user.getShardID())
                && update.ordinal() >= RuneStats.getRequiredContentUpdateForSet(set, user.getShardID()).ordinal()) {
                unlocked.add(offering);
            }
        }
        return unlocked;
    }

    public static boolean hasOffering(IUser<?> user) {
        for (ItemType offering : ALL_RUNE_OFFERINGS) {
            if (user.getItemAmount(offering) > 0) {
                return true;
            }
        }
        return false;
    }

    /** True when the user holds both a set offering and a slot offering, enough for a shrine roll. */
    public static boolean hasBothTypeOfferings(IUser<?> user) {
        boolean set = false;
        boolean slot = false;
        for (ItemType offering : RUNE_SET_OFFERINGS) {
            // Each group needs at least one offering with a positive amount.
            set |= user.getItemAmount(offering) > 0;
        }
        for (ItemType offering : SORTED_RUNE_SLOT_OFFERINGS) {
            slot |= user.getItemAmount(offering) > 0;
        }
        return set && slot;
    }

    public static boolean hasFreeStoneShrine(IUser<?> user) {
        return user.getItemAmount(ItemType.SHRINE_ROLL_STONE) > 0;
    }

    public static boolean hasFreeCrystalShrine(IUser<?> user) {
        return user.getItemAmount(ItemType.SHRINE_ROLL_CRYSTAL) > 0;
    }

    /** The tutorial hands out a free stone shrine roll, so the player can make a first rune. */
    public static void giveTutorialRune(IUser<?> user) {
        user.addItem(ItemType.SHRINE_ROLL_STONE, 1, false, true, "tutorial rune");
    }

    // ---- empowering and fusing ----

    public static int getFusionUnlockLevel() {
        return RuneStats.getMaxRuneLevel(0);
    }

    /** Runes fuse once empowered to the top level. */
    public static boolean isFusionUnlocked(int level) {
        return level >= getFusionUnlockLevel();
    }

    /** A rune gains a tertiary bonus on each third level while it has fewer than its stars allow. */
    public static boolean runeGainsTertiaryBonusAfterEmpower(IRune rune) {
        // This checks the level the rune is about to reach: from level 2, 5 or 8, an empower lands
        // on 3, 6 or 9. A rune with 0 stars may still hold one tertiary bonus.
        return (rune.getLevel() + 1) % 3 == 0 && count(rune.getTertiaryBonuses()) < Math.max(1, rune.getStars());
    }

    /** On the other third levels, once no bonus can be gained, a tertiary bonus is raised instead. */
    public static boolean runeUpgradesTertiaryBonusAfterEmpower(IRune rune) {
        // Both checks share the third-level test, so on such a level exactly one of them is true.
        // On other levels both are false.
        return (rune.getLevel() + 1) % 3 == 0 && !runeGainsTertiaryBonusAfterEmpower(rune);
    }

    private static int count(Iterable<?> items) {
        int n = 0;
        for (Object ignored : items) {
            n++;
        }
        return n;
    }

    /** The runicite spent empowering the rune, given back when it is sacrificed. */
    public static int getFusionRuniciteRefund(IRune rune) {
        // Covers every empower from level 0 up to the rune's current level.
        return RuneStats.getEmpowerCost(rune, 0, rune.getLevel());
    }

    /** What a fusion did: the rune that was fed, the stars it gained and the runicite refunded. */
    public static class RuneFusionResult {
        public IRune rune;
        public int starsGained;
        public int runiciteRefunded;
    }

    /**
     * Feeds the sacrificed runes to the rune: their fusion points raise its stars while they pay
     * for the next star, the rest stay on the rune, and the runicite spent on them is refunded.
     */
    public static RuneFusionResult fuseRunes(User user, Long runeID, UnitType hero, List<Long> sacrificedIDs) throws ClientErrorCodeException {
        IRune target = user.getRune(runeID);
        // instanceof also turns away null, so a missing rune gives DONT_HAVE_ITEM.
        if (!(target instanceof ClientRune)) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        ClientRune rune = (ClientRune) target;
        // Checked before any rune is consumed, so a rune already at max stars costs nothing.
        if (rune.getStars() >= RuneStats.getMaxRuneStars(user.getShardID())) {
            throw new ClientErrorCodeException(ClientErrorCode.RUNE_AT_MAX_STARS);
        }
        RuneFusionResult result = new RuneFusionResult();
        result.rune = rune;
        // Starts from the points left over by earlier fusions.
        int points = rune.getFusionPoints();
        for (Long id : sacrificedIDs) {
            IRune sacrificed = user.getRune(id);
            // Unknown ids and the target itself are skipped rather than failing.
            if (sacrificed == null || sacrificed.getID() == rune.getID()) {
                continue;
            }
            if (sacrificed.getSlot() != rune.getSlot()) {
                throw new ClientErrorCodeException(ClientErrorCode.CANT_FUSE_DIFFERENT_RUNE_TYPES);
            }
            points += RuneStats.getFusionPointValue(sacrificed.getStars());
            result.runiciteRefunded += getFusionRuniciteRefund(sacrificed);
            // Taken off its hero before removal, so no hero keeps a slot holding a rune the user
            // no longer has.
            unequip(user, sacrificed);
            user.removeRune(sacrificed);
        }
        int maxStars = RuneStats.getMaxRuneStars(user.getShardID());
        // Each star costs the fusion cost of the star it reaches. For example, with 100 points and
        // costs of 40 then 50, the rune gains two stars and keeps 10.
        while (rune.getStars() < maxStars && points >= RuneStats.getFusionCost(rune.getStars() + 1)) {
            points -= RuneStats.getFusionCost(rune.getStars() + 1);
            rune.setStars(rune.getStars() + 1);
            result.starsGained++;
        }
        // Leftover points stay on the rune toward the next star.
        rune.setFusionPoints(points);
        if (result.runiciteRefunded > 0) {
            // The refund is added to the user's current runicite, not set in its place.
            user.setResource(ResourceType.RUNICITE, user.getResource(ResourceType.RUNICITE) + result.runiciteRefunded, "rune fusion refund");
        }
        return result;
    }

    // ---- attaching, removing and selling ----

    private static void unequip(User user, IRune rune) {
        UnitType heroType = rune.getHeroEquippedTo();
        // DEFAULT stands for not attached, the same as null.
        if (heroType == null || heroType == UnitType.DEFAULT) {
            return;
        }
        UnitData hero = user.getHero(heroType);
        // The slot is cleared only when it holds this very rune, so a different rune in the slot
        // stays.
        if (hero != null && hero.getRune(rune.getSlot()) == rune) {
            hero.setRune(rune.getSlot(), null);
        }
        // Only a ClientRune records its hero. Other IRune kinds are left as they are.
        if (rune instanceof ClientRune) {
            ((ClientRune) rune).setHeroEquippedTo(null);
        }
    }

    /**
     * Puts the rune in its slot on the hero. A rune already in the slot is taken off first when
     * allowed, and a rune restricted to another hero cannot be attached.
     */
    public static void attachRune(User user, UnitType heroType, long runeID, boolean removeExisting) throws ClientErrorCodeException {
        UnitData hero = user.getHero(heroType);
        if (hero == null) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_ATTACH_RUNE_NO_HERO);
        }
        IRune rune = user.getRune(runeID);
        if (rune == null) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        // A null or DEFAULT restriction lets any hero take the rune.
        if (rune.getHeroRestriction() != null && rune.getHeroRestriction() != UnitType.DEFAULT && rune.getHeroRestriction() != heroType) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_ATTACH_RUNE_WRONG_HERO);
        }
        // A rune on any hero, this one included, must be taken off first.
        if (rune.getHeroEquippedTo() != null && rune.getHeroEquippedTo() != UnitType.DEFAULT) {
            throw new ClientErrorCodeException(ClientErrorCode.RUNE_ALREADY_ATTACHED);
        }
        IRune existing = hero.getRune(rune.getSlot());
        if (existing != null) {
            if (!removeExisting) {
                throw new ClientErrorCodeException(ClientErrorCode.RUNE_ALREADY_ATTACHED);
            }
            // The old rune goes back to the user's runes, unattached.
            unequip(user, existing);
        }
        hero.setRune(rune.getSlot(), rune);
        if (rune instanceof ClientRune) {
            ((ClientRune) rune).setHeroEquippedTo(heroType);
        }
    }

    /** Takes the rune in the slot off the hero; it stays with the user. */
    public static void removeRune(User user, UnitType heroType, RuneEquipSlot slot) throws ClientErrorCodeException {
        UnitData hero = user.getHero(heroType);
        IRune rune = hero == null ? null : hero.getRune(slot);
        if (rune == null) {
            throw new ClientErrorCodeException(ClientErrorCode.RUNE_ALREADY_REMOVED);
        }
        // Strictly more than MAX_RUNES: a user holding exactly 500 may still take a rune off.
        if (user.getRuneCount() > MAX_RUNES) {
            throw new ClientErrorCodeException(ClientErrorCode.REMOVE_RUNE_RUNE_LIMIT);
        }
        unequip(user, rune);
    }

    /** Sells an unattached rune for the runicite spent on it. */
    public static void sellRune(User user, long runeID) throws ClientErrorCodeException {
        IRune rune = user.getRune(runeID);
        if (rune == null) {
            throw new ClientErrorCodeException(ClientErrorCode.DONT_HAVE_ITEM);
        }
        if (rune.getHeroEquippedTo() != null && rune.getHeroEquippedTo() != UnitType.DEFAULT) {
            throw new ClientErrorCodeException(ClientErrorCode.CANT_SELL_ATTACHED_RUNE);
        }
        // The rune is removed before the refund is worked out. The refund reads only the rune's
        // own level.
        user.removeRune(rune);
        int refund = getFusionRuniciteRefund(rune);
        if (refund > 0) {
            user.setResource(ResourceType.RUNICITE, user.getResource(ResourceType.RUNICITE) + refund, "rune sale");
        }
    }

    /** The unattached, unempowered white runes, which the auto-sell clears out. */
    public static Collection<IRune> getAutoSellItems(User user) {
        List<IRune> items = new ArrayList<>();
        for (IRune rune : user.getRunes()) {
            boolean attached = rune.getHeroEquippedTo() != null && rune.getHeroEquippedTo() != UnitType.DEFAULT;
            // Only white runes that were never empowered (level 0) and sit on no hero qualify.
            if (!attached && rune.getRarity() == Rarity.WHITE && rune.getLevel() == 0) {
                items.add(rune);
            }
        }
        return items;
    }

    public static boolean hasAutoSellItems(IUser<?> user) {
        // Only a User has runes to list here. Any other IUser has none to auto-sell.
        return user instanceof User && !getAutoSellItems((User) user).isEmpty();
    }
}
