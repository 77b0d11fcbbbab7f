/*
 * Loads item data from the "itemstats.tab" table into one shared instance and answers static
 * lookups about item types. The static block first groups skin items by unit and then builds the
 * instance, whose constructor parses the table. The overrides initStats, saveStat and onMissingRow
 * receive the table's setup, its cells and its absent rows. Category, rarity and content update go
 * into their own maps, and other columns become per-item float maps. Lookups fall back to HIDDEN,
 * DEFAULT, UNKNOWN or 0 when nothing was stored. Related item and unit types are found by adding
 * or stripping fixed name prefixes.
 */
package com.prirevik.rpg.game.data.item;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemStats extends GeneralStats<ItemType, StatType> {
    /**
     * Ordered from the smallest EXP item to the largest. It stays null while the constructor
     * parses the table, because the static block fills it only after INSTANCE is built.
     */
    public static final List<ItemType> EXP_ITEMS_SMALL_TO_LARGE;
    private static final ItemStats INSTANCE;
    /**
     * Initialised at its declaration, which runs before the static block below fills it. Mastery
     * skins are included here.
     */
    private static final List<ItemType> allSkins = new ArrayList();
    private static final Map<UnitType, List<ItemType>> customSkinsByUnit;
    /**
     * Holds every item whose CATEGORY cell parsed to TRASH.
     */
    private Set<ItemType> autoSellableItems;
    private Map<ItemType, ItemCategory> category;
    private Map<ItemType, ContentUpdate> contentUpdate;
    private Map<ItemType, Rarity> rarity;
    /**
     * initStats gives every ItemType an empty inner map, so lookups never meet a missing outer
     * entry.
     */
    private Map<ItemType, Map<StatType, Float>> statData;

    static {
        // Order matters here: the skin maps are built first, then INSTANCE, then the EXP list.
        // Code run by the constructor must not call isEXPItem.
        Map<UnitType, List<ItemType>> customSkinsByUnitTemp = new EnumMap(UnitType.class);
        for (UnitType type : UnitType.valuesCached()) {
            List<ItemType> availalbeSkins;
            String skinPrefix = "SKIN_" + type.name();
            for (ItemType itemType : ItemType.valuesCached()) {
                // A skin belongs to a unit when its name starts with "SKIN_" plus the unit name.
                // SKIN_CENTAUR_RESPLENDENT is also tied to CENTAUR_OF_ATTENTION.
                if (itemType.name().startsWith(skinPrefix) || (itemType == ItemType.SKIN_CENTAUR_RESPLENDENT && type == UnitType.CENTAUR_OF_ATTENTION)) {
                    allSkins.add(itemType);
                    // Mastery skins go only into allSkins. They are found per unit by name through
                    // getMasterySkinForUnit.
                    if (!isMastery(itemType)) {
                        availalbeSkins = (List) customSkinsByUnitTemp.get(type);
                        if (availalbeSkins == null) {
                            // Lists are created on first use, so a unit with no non-mastery skin
                            // has no entry at all.
                            availalbeSkins = new ArrayList(6);
                            customSkinsByUnitTemp.put(type, availalbeSkins);
                        }
                        availalbeSkins.add(itemType);
                    }
                }
            }
        }
        customSkinsByUnit = customSkinsByUnitTemp;
        INSTANCE = new ItemStats();
        EXP_ITEMS_SMALL_TO_LARGE = new ArrayList();
        EXP_ITEMS_SMALL_TO_LARGE.add(ItemType.EXP_FLASK);
        EXP_ITEMS_SMALL_TO_LARGE.add(ItemType.EXP_PHILTER);
        EXP_ITEMS_SMALL_TO_LARGE.add(ItemType.EXP_VIAL);
        EXP_ITEMS_SMALL_TO_LARGE.add(ItemType.EXP_DECANTER);
    }

    /**
     * True for EXP items, skins and chest rolls, and for the consumables listed below. Every other
     * type returns false.
     */
    public static boolean canUseFromItemManagement(ItemType item) {
        if (isEXPItem(item) || isSkin(item) || isChestRoll(item)) {
            return true;
        }
        switch (item) {
            case ALCHEMY_COST_RESET:
            case STAMINA_COST_RESET:
            case ELITE_CHANCES_COST_RESET:
            case STAMINA_CONSUMABLE:
            case DOUBLE_NORMAL_CAMPAIGN_DROPS:
            case DOUBLE_ELITE_CAMPAIGN_DROPS:
            case DOUBLE_EXPERT_CAMPAIGN_DROPS:
            case VIP5_CONSUMABLE:
            case SHRINE_ROLL_STONE:
            case SHRINE_ROLL_CRYSTAL:
            case TEAM_XP_BONUS_ITEM_12_HOUR:
            case TEAM_XP_BONUS_ITEM_24_HOUR:
            case TEAM_XP_BONUS_ITEM_72_HOUR:
            case LEGENDARY_QUEST_SKIP:
                return true;
            default:
                return false;
        }
    }

    public static ItemStats get() {
        return INSTANCE;
    }

    public static List<ItemType> getAllSkins() {
        return allSkins;
    }

    public static Collection<ItemType> getAutoSellableItems() {
        return INSTANCE.autoSellableItems;
    }

    /**
     * Reads the current content update once, then keeps each SHARD item that isRelease accepts, in
     * ItemType order.
     */
    public static List<ItemType> getAvailableScraps() {
        List<ItemType> returnList = new ArrayList();
        ContentUpdate contentUpdate = ContentHelper.getStats().getContentUpdate();
        for (ItemType item : ItemType.valuesCached()) {
            if (getCategory(item) == ItemCategory.SHARD && isItemReleased(item, false, contentUpdate)) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    public static ItemCategory getCategory(ItemType item) {
        ItemCategory cat = (ItemCategory) INSTANCE.category.get(item);
        return cat == null ? ItemCategory.HIDDEN : cat;
    }

    public static ContentUpdate getContentUpdate(ItemType item) {
        ContentUpdate cu = (ContentUpdate) INSTANCE.contentUpdate.get(item);
        return cu == null ? ContentUpdate.UNKNOWN : cu;
    }

    public static List<ItemType> getCustomSkinsForUnit(UnitType unit) {
        List<ItemType> list = (List) customSkinsByUnit.get(unit);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Works only for SHARD items. It drops the first six characters, the length of the "SHARD_"
     * prefix that getShardItemType adds. For example, SHARD_X becomes X, or DEFAULT if X is not an
     * ItemType.
     */
    public static ItemType getFullItemType(ItemType item) {
        if (getCategory(item) != ItemCategory.SHARD) {
            return ItemType.DEFAULT;
        }
        return PackUtil.tryValueOf(ItemType.class, item.name().substring(6), ItemType.DEFAULT);
    }

    /**
     * Works only for REEL items. It drops the first five characters of the name and looks up the
     * rest, falling back to DEFAULT.
     */
    public static ItemType getFullReelItemType(ItemType item) {
        if (getCategory(item) != ItemCategory.REEL) {
            return ItemType.DEFAULT;
        }
        return PackUtil.tryValueOf(ItemType.class, item.name().substring(5), ItemType.DEFAULT);
    }

    /**
     * Turns a STONE item into its hero item by swapping the six-character "STONE_" prefix for
     * "HERO_". For example, STONE_X becomes HERO_X.
     */
    public static ItemType getHeroItemType(ItemType item) {
        if (getCategory(item) != ItemCategory.STONE) {
            return ItemType.DEFAULT;
        }
        return PackUtil.tryValueOf(ItemType.class, "HERO_" + item.name().substring(6), ItemType.DEFAULT);
    }

    public static ItemType getMasterySkinForUnit(UnitType unit) {
        return PackUtil.tryValueOf(ItemType.class, "SKIN_" + unit.name() + "_MASTERY", ItemType.DEFAULT);
    }

    public static Rarity getRarity(ItemType item) {
        Rarity r = (Rarity) INSTANCE.rarity.get(item);
        return r == null ? Rarity.DEFAULT : r;
    }

    public static ItemType getShardItemType(ItemType item) {
        return PackUtil.tryValueOf(ItemType.class, "SHARD_" + item.name(), ItemType.DEFAULT);
    }

    public static float getStat(ItemType item, StatType stat) {
        // Cells left empty in the table were never stored, so they read as 0.
        Float val = (Float) ((Map) INSTANCE.statData.get(item)).get(stat);
        return val == null ? 0.0f : val.floatValue();
    }

    /**
     * Returns the entry set of the stored map itself, holding only the non-empty numeric cells.
     */
    public static Iterable<Map.Entry<StatType, Float>> getStats(ItemType item) {
        return ((Map) INSTANCE.statData.get(item)).entrySet();
    }

    /**
     * The inverse of getHeroItemType: HERO_X becomes STONE_X, where five characters is the length
     * of "HERO_".
     */
    public static ItemType getStoneType(ItemType item) {
        if (getCategory(item) != ItemCategory.HERO) {
            return ItemType.DEFAULT;
        }
        return PackUtil.tryValueOf(ItemType.class, "STONE_" + item.name().substring(5), ItemType.DEFAULT);
    }

    /**
     * HERO names drop five characters and STONE names drop six before the unit lookup. Other
     * categories give DEFAULT.
     */
    public static UnitType getUnitType(ItemType item) {
        ItemCategory cat = getCategory(item);
        if (cat == ItemCategory.HERO) {
            return PackUtil.tryValueOf(UnitType.class, item.name().substring(5), UnitType.DEFAULT);
        }
        if (cat == ItemCategory.STONE) {
            return PackUtil.tryValueOf(UnitType.class, item.name().substring(6), UnitType.DEFAULT);
        }
        return UnitType.DEFAULT;
    }

    /**
     * Tries ever longer underscore-joined prefixes of the name after "SKIN_". For SKIN_A_B_C it
     * tries A, then A_B, and returns the first that names a UnitType. The full A_B_C is tried only
     * after the loop, with DEFAULT as the fallback.
     */
    public static UnitType getUnitTypeForSkin(ItemType skin) {
        String[] nameSplit = skin.name().substring(5).split("_");
        String unitTypeName = nameSplit[0];
        for (int i = 1; i < nameSplit.length; i++) {
            UnitType typeGuess = PackUtil.tryValueOf(UnitType.class, unitTypeName, null);
            if (typeGuess != null) {
                return typeGuess;
            }
            unitTypeName = new StringBuilder(String.valueOf(unitTypeName)).append("_").append(nameSplit[i]).toString();
        }
        // Reached only when no shorter prefix matched, so CENTAUR_RESPLENDENT maps to
        // CENTAUR_OF_ATTENTION.
        if (skin == ItemType.SKIN_CENTAUR_RESPLENDENT) {
            unitTypeName = UnitType.CENTAUR_OF_ATTENTION.name();
        }
        return PackUtil.tryValueOf(UnitType.class, unitTypeName, UnitType.DEFAULT);
    }

    public static boolean isChestRoll(ItemType itemType) {
        switch (itemType) {
            case SILVER_CHEST_ROLL_X1:
            case GOLD_CHEST_ROLL_X1:
            case SOUL_CHEST_ROLL:
            case EVENT_CHEST_ROLL_X1:
            case PURPLE_CHEST_ROLL_X1:
            case ORANGE_CHEST_ROLL_X1:
                return true;
            default:
                return false;
        }
    }

    public static boolean isEXPItem(ItemType item) {
        return EXP_ITEMS_SMALL_TO_LARGE.contains(item);
    }

    public static boolean isEnchantingGem(ItemType item) {
        return EnchantingStats.isPrimaryEnchantingItem(item);
    }

    public static boolean isItemReleased(ItemType item, boolean showErrorIfUnreleased) {
        return isItemReleased(item, showErrorIfUnreleased, ContentHelper.getStats().getContentUpdate());
    }

    /**
     * An item counts as released when its content update is known and its ordinal is at or below
     * the current one. GENERIC_ORANGE is always treated as unreleased. When the flag is set, a
     * failed check also shows an error notice on the current screen.
     */
    public static boolean isItemReleased(ItemType item, boolean showErrorIfUnreleased, ContentUpdate currentContent) {
        ContentUpdate itemContent = getContentUpdate(item);
        if (item != ItemType.GENERIC_ORANGE && itemContent != ContentUpdate.UNKNOWN && itemContent.ordinal() <= currentContent.ordinal()) {
            return true;
        }
        if (showErrorIfUnreleased) {
            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.PURPLE_ITEM_UPDATE);
        }
        return false;
    }

    public static boolean isMastery(ItemType type) {
        return type.name().endsWith("_MASTERY");
    }

    public static boolean isSkin(ItemType item) {
        return item.name().startsWith("SKIN_");
    }

    /**
     * Keeps items whose rarity equals the given rarity, whose content update is known and not
     * newer than currentContent, and whose category is among the given categories. Returns null
     * when nothing matches.
     */
    public static ItemType rollItem(Rarity rarity, SeededRandom picker, ContentUpdate currentContent, int minParts, int maxParts, ItemCategory... categories) {
        List<ItemCategory> followCategories = Arrays.asList(categories);
        List<ItemType> itemTypes = new ArrayList();
        for (ItemType type : ItemType.valuesCached()) {
            if (getRarity(type) == rarity) {
                ContentUpdate itemContent = getContentUpdate(type);
                if (!(itemContent == ContentUpdate.UNKNOWN || itemContent.ordinal() > currentContent.ordinal())) {
                    // a minParts of -1 disables the part count filter
                    if (minParts != -1) {
                        int partCount = CraftingStats.getPartQuantity(type, 0);
                        // The part range is inclusive at both ends. For example, with min 2 and
                        // max 4, a part count of 4 is kept and 5 is skipped.
                        if (partCount < minParts || partCount > maxParts) {
                            continue;
                        }
                    }
                    if (followCategories.contains(getCategory(type))) {
                        itemTypes.add(type);
                    }
                }
            }
        }
        if (itemTypes.isEmpty()) {
            return null;
        }
        // The candidates are gathered in ItemType order, so the same picker state and inputs give
        // the same item.
        return (ItemType) picker.randomElement(itemTypes);
    }

    /**
     * Passes -1 for both part limits, which turns off the part count filter.
     */
    public static ItemType rollItem(Rarity rarity, SeededRandom picker, ContentUpdate currentContent, ItemCategory... categories) {
        return rollItem(rarity, picker, currentContent, -1, -1, categories);
    }

    /**
     * Overlaps canUseFromItemManagement but is not the same set. SHOP_REFRESH and
     * BOSS_BATTLE_STAGE_RESET are added here, while EXP items, skins, team XP bonuses and the
     * quest skip are left out.
     */
    public static boolean showItemManagementRedDot(ItemType itemType) {
        if (isChestRoll(itemType)) {
            return true;
        }
        switch (itemType) {
            case ALCHEMY_COST_RESET:
            case STAMINA_COST_RESET:
            case ELITE_CHANCES_COST_RESET:
            case STAMINA_CONSUMABLE:
            case DOUBLE_NORMAL_CAMPAIGN_DROPS:
            case DOUBLE_ELITE_CAMPAIGN_DROPS:
            case DOUBLE_EXPERT_CAMPAIGN_DROPS:
            case VIP5_CONSUMABLE:
            case SHRINE_ROLL_STONE:
            case SHRINE_ROLL_CRYSTAL:
            case SHOP_REFRESH:
            case BOSS_BATTLE_STAGE_RESET:
                return true;
            default:
                return false;
        }
    }

    /**
     * Private, so INSTANCE is the only object. Its table parse runs during class initialisation.
     */
    private ItemStats() {
        super(new EnumConverter(ItemType.class), new EnumConverter(StatType.class));
        parseStats("itemstats.tab");
    }

    /**
     * The column and row counts are not used. All maps are created fresh, and statData is
     * pre-filled for every ItemType.
     */
    protected void initStats(int numColumns, int numRows) {
        this.category = new EnumMap(ItemType.class);
        this.rarity = new EnumMap(ItemType.class);
        this.statData = new EnumMap(ItemType.class);
        this.autoSellableItems = new HashSet();
        this.contentUpdate = new EnumMap(ItemType.class);
        for (ItemType type : ItemType.valuesCached()) {
            this.statData.put(type, new EnumMap(StatType.class));
        }
    }

    /**
     * A missing DEFAULT row is ignored without any report. Other types go to the switch below.
     */
    @Override
    protected void onMissingRow(String pkName, ItemType pk) {
        // these types are allowed to have no row in the stats table
        if (pk != ItemType.DEFAULT) {
            switch (pk) {
                case NUMBER_529:
                case SKIN_SKELETON_DEER_MASTERY:
                    return;
                default:
                    super.onMissingRow(pkName, pk);
                    return;
            }
        }
    }

    /**
     * Cells that do not parse fall back to HIDDEN, DEFAULT or UNKNOWN, so getCategory, getRarity
     * and getContentUpdate see the same values as for a missing cell.
     */
    @Override
    protected void saveStat(ItemType item, StatType stat, String valueString) {
        switch (stat) {
            case CATEGORY:
                ItemCategory cat = PackUtil.tryValueOf(ItemCategory.class, valueString, ItemCategory.HIDDEN);
                this.category.put(item, cat);
                if (cat == ItemCategory.TRASH) {
                    this.autoSellableItems.add(item);
                    return;
                }
                return;
            case RARITY:
                this.rarity.put(item, PackUtil.tryValueOf(Rarity.class, valueString, Rarity.DEFAULT));
                return;
            case CONTENT_UPDATE:
                this.contentUpdate.put(item, PackUtil.tryValueOf(ContentUpdate.class, valueString, ContentUpdate.UNKNOWN));
                return;
            default:
                // Empty cells are skipped so that they stay absent. A non-empty cell that does not
                // parse is stored as 0.
                if (!valueString.isEmpty()) {
                    ((Map) this.statData.get(item)).put(stat, Float.valueOf(MathHelper.parseFloat(valueString, 0.0f)));
                    return;
                }
                return;
        }
    }
}
