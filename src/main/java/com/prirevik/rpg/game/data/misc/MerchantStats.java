/*
 * Loads every merchant data table once, in the static initializer, and serves lookups from those
 * tables through static methods. TypeStats supplies each merchant type's inventory size,
 * refresh-cost offset, refresh currency and auto-refresh times. CostStats and
 * SoulmartRefreshCostStats hold cost tables indexed by refresh count. MerchantConstantStats fills
 * the shared constants map, and one drop table per merchant type is rolled to produce inventories.
 * Most lookups fall back to a default when a type has no entry, index lookups clamp to the last
 * row, and each roll locks its shared drop table.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.DropTableStats;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Raw stats for basically everything in each of the merchants.
 */
public abstract class MerchantStats {

    /**
     * Offset used to determine cost of the next {@link MerchantType} we
     * land on. If this is 2, for example, then before we land on the NORMAL
     * merchant the first time, it will become "3rd" merchant. This value is
     * overidden by merchant type rows in merchantstats.tab
     */
    private static final int DEFAULT_COST_OFFSET = 0;

    /**
     * Default number of unique elements in each merchant's inventory - this
     * is overridden by values in merchantstats.tab
     */
    private static final int DEFAULT_INVENTORY_SIZE = 6;

    /**
     * Filled by MerchantConstantStats rather than by a field initializer: the CONSTANT_STATS
     * constructor in the static block parses merchantConstants.tab, its initStats assigns a fresh
     * EnumMap here, and its saveStat fills it.
     */
    private static Map<MerchantConstant, Integer> constants;
    /**
     * Built in the static block at the end of the class, where each constructor parses its tab
     * file, so every table is loaded before any static method can run.
     */
    public static final TypeStats TYPE_STATS;
    public static final CostStats COST_STATS;
    public static final MerchantConstantStats CONSTANT_STATS;
    public static final SoulmartRefreshCostStats SOULMART_COST_STATS;

    /**
     * One drop table per MerchantType; rollMerchantItems maps FIGHT_PIT to the arena table and
     * every other listed type to the table of matching name.
     */
    private static final NormalDropStats NORMAL_DROP_STATS;
    private static final ArenaDropStats FIGHT_PIT_DROP_STATS;
    private static final ExpeditionDropStats EXPEDITION_DROP_STATS;
    private static final GuildDropStats GUILD_DROP_STATS;
    private static final ColiseumDropStats COLISEUM_DROP_STATS;
    private static final GuildWarDropStats GUILD_WAR_DROP_STATS;
    private static final BazaarDropStats BAZAAR_DROP_STATS;
    public static final PeddlerDropStats PEDDLER_DROP_STATS;
    public static final BlackMarketDropStats BLACK_MARKET_DROP_STATS;
    public static final SoulmartDropStats SOULMART_DROP_STATS;

    /** Returns the times that users will auto-refresh this type of merchant, in ms. */
    public static List<Long> getAutoRefreshTimes(MerchantType merchantType) {
        // A type with no REFRESH_TIMES cell gets an empty list instead of null, so the result can
        // be iterated without a check.
        List<Long> out = TYPE_STATS.clientRefreshTimes.get(merchantType);
        if (out == null) {
            out = Collections.emptyList();
        }
        return out;
    }

    /**
     * Helper to get a special "constant" value that was specified
     * separately from the normal stats files
     * @return The requested contant value, or 0 if it wasn't available
     */
    public static int getConstant(MerchantConstant constant) {
        // The map only holds rows present in merchantConstants.tab; an absent row comes back as 0,
        // which cannot be told apart from a stored 0.
        Integer value = constants.get(constant);
        
        if (value == null) {
            return 0;
        }
        return value;
    }

    /** Returns how big a particular merchant's inventory should be. */
    public static int getInventorySize(MerchantType merchantType) {
        // Falls back to DEFAULT_INVENTORY_SIZE (6) when the type has no INVENTORY_SIZE cell; an
        // unparsable cell was already replaced by the same default in saveStat.
        Integer out = TYPE_STATS.inventorySize.get(merchantType);
        if (out == null) {
            out = DEFAULT_INVENTORY_SIZE;
        }
        return out;
    }

    /** 
     * Returns the possible items the peddler can have. Should NOT be modified. This list is NOT random.
     */
    public static List<RewardDrop> getPossibleMerchantItems(MerchantType type, IUser<?> user) {
        DropTableStats table = null;

        // Only the three tables built with a "DISPLAY" root are handled; every other type, NORMAL
        // and FIGHT_PIT included, returns the immutable empty list.
        switch (type) {
            case SOULMART:
                table = SOULMART_DROP_STATS;
                break;
            case BLACK_MARKET:
                table = BLACK_MARKET_DROP_STATS;
                break;
            case PEDDLER:
                table = PEDDLER_DROP_STATS;
                break;
            default:
                return Collections.emptyList();
        }
        
        UserDTContext context = new UserDTContext(user);
        List<DropItem> drops;
        // The table is shared by all callers, so the roll holds its monitor; rollMerchantItems
        // takes the same lock, so display rolls and real rolls on one table never overlap.
        synchronized (table) {
            // Rolls the DISPLAY root with the default SeededRandom, while rollMerchantItems calls
            // the plain roll with the caller's random.
            drops = table.getTable().roll(DISPLAY_ROOT_NAME, context, SeededRandom.getDefault());
        }
        // The raw drops are turned into RewardDrop messages for this user; rollMerchantItems skips
        // this step.
        List<RewardDrop> converted = RewardHelper.convert(user, drops, false);
        return converted;
    }

    /** Returns the cost the user would pay to refresh this merchant type. */
    public static int getRefreshCost(MerchantType merchantType, int refreshes) {
        if (merchantType == MerchantType.SOULMART) {
            // this is special because we don't alter costs by merchant type
            int soulmartIndex = Math.min(refreshes + 1, SOULMART_COST_STATS.cost.length - 1);
            return SOULMART_COST_STATS.cost[soulmartIndex];
        } else {
            // This type must have a loaded REFRESH_COST_OFFSET, because the Integer is unboxed on
            // the next line with no default.
            Integer offset = TYPE_STATS.refreshCostOffset.get(merchantType);
            // Example: offset 2, refreshes 0 and 10 cost rows (length 11) give index min(3, 10) =
            // 3, so the first refresh is priced like the third; refreshes 20 clamps to index 10.
            int costIndex = Math.min(refreshes + 1 + offset, COST_STATS.cost.length - 1);
            return COST_STATS.cost[costIndex];
        }
    }

    /** Returns the type of resource that the user pays to refresh this merchant type. */
    public static ResourceType getRefreshCurrency(MerchantType merchantType) {
        // A missing entry falls back to ResourceType.DEFAULT, the same value saveStat passes as
        // the fallback for an unrecognised currency name.
        ResourceType out = TYPE_STATS.refreshCurrency.get(merchantType);
        if (out == null) {
            out = ResourceType.DEFAULT;
        }
        return out;
    }

    /**
     * Gets a list of the resources the current user would get from the merchant of the given type, if he landed on it.
     */
    public static List<DropItem> rollMerchantItems(MerchantType merchantType, IUser<?> user, SeededRandom random) {
        DropTableStats table = null;

        // Each case picks the table loaded for that merchant; DEFAULT and any unlisted type return
        // an empty list without touching a table.
        switch (merchantType) {
            case SOULMART:
                table = SOULMART_DROP_STATS;
                break;
            case BLACK_MARKET:
                table = BLACK_MARKET_DROP_STATS;
                break;
            case PEDDLER:
                table = PEDDLER_DROP_STATS;
                break;
            case NORMAL:
                table = NORMAL_DROP_STATS;
                break;
            case FIGHT_PIT:
                table = FIGHT_PIT_DROP_STATS;
                break;
            case EXPEDITIONS:
                table = EXPEDITION_DROP_STATS;
                break;
            case GUILD:
                table = GUILD_DROP_STATS;
                break;
            case COLISEUM:
                table = COLISEUM_DROP_STATS;
                break;
            case GUILD_WAR:
                table = GUILD_WAR_DROP_STATS;
                break;
            case BAZAAR:
                table = BAZAAR_DROP_STATS;
                break;
            case DEFAULT:
            default:
                return Collections.emptyList();
        }
        
        UserDTContext context = new UserDTContext(user);
        List<DropItem> drops;
        synchronized (table) {
            drops = table.getTable().roll(context, random);
        }
        // Returned as raw DropItems; converting them to rewards is left to the caller.
        return drops;
    }
    
    /**
     * These seven tables pass a MerchantDTCode with no root names and are only rolled through
     * rollMerchantItems.
     */
    static class NormalDropStats extends RPGDropTableStats<UserDTContext> {
        public NormalDropStats() {
            super("normalMerchantDrops.tab", new MerchantDTCode());
        }
    }
    
    static class ArenaDropStats extends RPGDropTableStats<UserDTContext> {
        public ArenaDropStats() {
            super("arenaMerchantDrops.tab", new MerchantDTCode());
        }
    }

    static class ExpeditionDropStats extends RPGDropTableStats<UserDTContext> {
        public ExpeditionDropStats() {
            super("expeditionMerchantDrops.tab", new MerchantDTCode());
        }
    }

    static class GuildDropStats extends RPGDropTableStats<UserDTContext> {
        public GuildDropStats() {
            super("guildMerchantDrops.tab", new MerchantDTCode());
        }
    }

    static class ColiseumDropStats extends RPGDropTableStats<UserDTContext> {
        public ColiseumDropStats() {
            super("coliseumMerchantDrops.tab", new MerchantDTCode());
        }
    }

    static class GuildWarDropStats extends RPGDropTableStats<UserDTContext> {
        public GuildWarDropStats() {
            super("guildWarMerchantDrops.tab", new MerchantDTCode());
        }
    }

    static class BazaarDropStats extends RPGDropTableStats<UserDTContext> {
        public BazaarDropStats() {
            super("bazaarMerchantDrops.tab", new MerchantDTCode());
        }
    }

    /**
     * These three tables name both a "ROOT" and a "DISPLAY" root, which is why they are the only
     * ones getPossibleMerchantItems rolls on DISPLAY.
     */
    public static class PeddlerDropStats extends RPGDropTableStats<UserDTContext> {
        public PeddlerDropStats() {
            super("peddlerMerchantDrops.tab", new MerchantDTCode("ROOT", "DISPLAY"));
        }
    }

    public static class BlackMarketDropStats extends RPGDropTableStats<UserDTContext> {
        protected BlackMarketDropStats() {
            super("blackMarketMerchantDrops.tab", new MerchantDTCode("ROOT", "DISPLAY"));
        }
    }

    public static class SoulmartDropStats extends RPGDropTableStats<UserDTContext> {
        public SoulmartDropStats() {
            super("soulmartMerchantDrops.tab", new MerchantDTCode("ROOT", "DISPLAY"));
        }
    }

    /**
     * Rows are MerchantType values and columns are Col values of merchantstats.tab; the four maps
     * are read by the outer class's static lookups.
     */
    public static class TypeStats extends GeneralStats<MerchantType, TypeStats.Col> {
        protected Map<MerchantType, Integer> inventorySize;
        protected Map<MerchantType, Integer> refreshCostOffset;
        protected Map<MerchantType, ResourceType> refreshCurrency;
        protected Map<MerchantType, List<Long>> clientRefreshTimes;

        /**
         * saveStat writes into maps that only initStats creates, so parseStats must call initStats
         * before any saveStat.
         */
        protected TypeStats() {
            super(new EnumConverter(MerchantType.class), new EnumConverter(Col.class));
            parseStats("merchantstats.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            inventorySize = new EnumMap<>(MerchantType.class);
            refreshCostOffset = new EnumMap<>(MerchantType.class);
            refreshCurrency = new EnumMap<>(MerchantType.class);
            clientRefreshTimes = new EnumMap<>(MerchantType.class);
        }

        /** We don't care about missing default merchant type rows */
        @Override
        protected void onMissingRow(String rowName, MerchantType type) {
            // Leaves DEFAULT with no map entries, so its lookups use their fallbacks; every other
            // missing row goes to the base class handling.
            if (type == MerchantType.DEFAULT) return;
            super.onMissingRow(rowName, type);
        }

        @Override
        protected void saveStat(MerchantType type, Col col, String value) {
            switch (col) {
                case INVENTORY_SIZE:
                    // An unparsable size cell stores DEFAULT_INVENTORY_SIZE instead of failing the
                    // load.
                    inventorySize.put(type, MathHelper.parseInt(value, DEFAULT_INVENTORY_SIZE));
                    break;
                case REFRESH_COST_OFFSET:
                    // An unparsable offset stores DEFAULT_COST_OFFSET (0), so getRefreshCost
                    // prices the type from the start of the cost table.
                    refreshCostOffset.put(type, MathHelper.parseInt(value, DEFAULT_COST_OFFSET));
                    break;
                case REFRESH_RESOURCE_TYPE:
                    ResourceType currency = PackUtil.tryValueOf(ResourceType.class, value, ResourceType.DEFAULT);
                    refreshCurrency.put(type, currency);
                    break;
                case REFRESH_TIMES:
                    // convert hour strings to ms longs
                    List<Long> times = new ArrayList<>();
                    // Whitespace is stripped before splitting, so "0.5, 12" becomes the pieces
                    // "0.5" and "12"; an empty cell leaves one empty piece, which
                    // Double.parseDouble rejects with NumberFormatException.
                    String[] split = value.replaceAll("\\s*", "").split(",");
                    for (String s : split) {
                        // Multiplies by 3,600,000 ms per hour: "0.5" gives 1,800,000 and "12"
                        // gives 43,200,000; the cast drops any fraction of a millisecond.
                        long timeMs = (long)(Double.parseDouble(s) * 3.6E6);
                        times.add(timeMs);
                    }
                    clientRefreshTimes.put(type, times);
                    break;
                default:
                    // do nothing
            }
        }

        enum Col {
            INVENTORY_SIZE,
            REFRESH_COST_OFFSET,
            REFRESH_RESOURCE_TYPE,
            REFRESH_TIMES
        }
    }

    public static enum MerchantConstant {
        FOUND_DURATION,
        COOLDOWN_DURATION,
        PEDDLER_STAMINA_REQ,
        BLACK_MARKET_STAMINA_REQ,
        PEDDLER_UNLOCK_COST,
        BLACK_MARKET_UNLOCK_COST,
        SOULMART_TOKEN_RATE,
        OLD_ITEM_DISCOUNT_THRESHOLD,
        OLD_ITEM_DISCOUNT_PERCENT
    }

    public static class MerchantConstantStats extends GeneralStats<MerchantConstant, MerchantConstantStats.Col> {
        protected MerchantConstantStats() {
            super(new EnumConverter(MerchantConstant.class), new EnumConverter(Col.class));
            parseStats("merchantConstants.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            // Assigns the outer static map, so this parse is what makes getConstant return values;
            // each parse starts from an empty map.
            constants = new EnumMap<>(MerchantConstant.class);
        }

        @Override
        protected void saveStat(MerchantConstant rowVal, Col column, String stringVal) {
            switch (column) {
                case VALUE:
                    try {
                        // Plain integers are stored as they are; anything Integer.parseInt
                        // rejects, such as a decimal, goes to MathHelper.parseNumber and is cast
                        // to int.
                        int value = Integer.parseInt(stringVal);
                        constants.put(rowVal, value);
                    } catch (NumberFormatException e) {
                        // Not a plain integer, so fall back to the general number parser
                        constants.put(rowVal, (int)MathHelper.parseNumber(stringVal));
                    }
                break;
            default:
                break;
            }
        }

        enum Col {
            VALUE
        }
    }

    /** The cost of refreshing is conditional upon how many times a user has refreshed the merchant before. */
    public static class CostStats extends GeneralStats<Integer, CostStats.Col> {
        /**
         * Indexed by row number; length rowCount + 1 fits row values 0 through rowCount, and
         * getRefreshCost clamps its index to the last slot.
         */
        private int[] cost;
        
        private CostStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("merchantrefreshstats.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            cost = new int[rowCount + 1];
        }

        protected void saveStat(Integer rowVal, Col column, String stringVal) {
            switch (column) {
                case COST:
                    // An unparsable cell falls back to ten times its row number, so row 3 costs
                    // 30.
                    cost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 10);
                    break;
                default:
                    break;
            }
        }

        enum Col {
            COST
        }
    }

    /** The cost of refreshing is conditional upon how many times a user has refreshed the soulmart before. */
    public static class SoulmartRefreshCostStats extends GeneralStats<Integer, SoulmartRefreshCostStats.Col> {
        /**
         * Same layout as CostStats, but read only for SOULMART and with no type offset applied.
         */
        private int[] cost;

        private SoulmartRefreshCostStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("soulmartrefreshstats.tab");
        }

        protected void initStats(int rowCount, int colCount) {
            cost = new int[rowCount + 1];
        }

        @Override
        protected void saveStat(Integer rowVal, Col column, String stringVal) {
            switch (column) {
                case COST:
                    // Same fallback as CostStats: a bad cell in row 4 costs 40.
                    cost[rowVal] = MathHelper.parseInt(stringVal, rowVal * 10);
                    break;
                default:
                    break;
            }
        }

        enum Col {
            COST
        }
    }

    /**
     * A compile-time constant, so its place after the methods and the static block does not change
     * the value getPossibleMerchantItems sees.
     */
    private static final String DISPLAY_ROOT_NAME = "DISPLAY";

    static {
        // An exception escaping any of these constructors fails class initialization with
        // ExceptionInInitializerError, and later uses of MerchantStats then fail with
        // NoClassDefFoundError.
        TYPE_STATS = new TypeStats();
        COST_STATS = new CostStats();
        CONSTANT_STATS = new MerchantConstantStats();
        SOULMART_COST_STATS = new SoulmartRefreshCostStats();

        NORMAL_DROP_STATS = new NormalDropStats();
        FIGHT_PIT_DROP_STATS = new ArenaDropStats();
        EXPEDITION_DROP_STATS = new ExpeditionDropStats();
        GUILD_DROP_STATS = new GuildDropStats();
        COLISEUM_DROP_STATS = new ColiseumDropStats();
        GUILD_WAR_DROP_STATS = new GuildWarDropStats();
        BAZAAR_DROP_STATS = new BazaarDropStats();
        PEDDLER_DROP_STATS = new PeddlerDropStats();
        BLACK_MARKET_DROP_STATS = new BlackMarketDropStats();
        SOULMART_DROP_STATS = new SoulmartDropStats();
    }
}
