/*
 * Loads every chest drop table and the chest display stats as static singletons, and offers static
 * helpers that roll rewards, list the heroes or gear a chest can show, and read prices and
 * currency. Each roll builds a fresh context, holds the lock of the shared table object while
 * rolling, and then converts the DropItems into RewardDrops through RewardHelper. Reward rolls
 * borrow a seeded random from the user under a seed type chosen by ChestHelper and hand it back
 * with returnRandom. Display queries roll the dedicated POSSIBLE_* nodes with the default random
 * instead.
 */
package com.prirevik.rpg.game.data.chest;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.droptable.DropContext;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.droptable.VariableType;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.DTEnumNode;
import com.prirevik.rpg.game.data.DTHeroesNode;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ChestStats {

    /**
     * Parses chestDisplayStats.tab into a map from chest type to raw column strings. The static
     * getters of the outer class convert those strings when they read them.
     */
    public static class ChestDisplayStats extends GeneralStats<ChestType, ChestDisplayStats.Col> {

        /**
         * Column headers of the tab file. POSSIBLE_LOOT holds a list string that getPossibleLoots
         * splits with MathHelper.splitList.
         */
        enum Col {
            PRICE_1,
            PRICE_10,
            CURRENCY,
            POSSIBLE_HEROES,
            POSSIBLE_LOOT
        }

        protected Map<ChestType, Map<Col, String>> data;

        public ChestDisplayStats() {
            super(new EnumConverter<ChestType>(ChestType.class), new EnumConverter<Col>(Col.class));
            this.parseStats("chestDisplayStats.tab");
        }

        /**
         * Creates an empty column map for every chest type before parsing. This lets saveStat put
         * values without a null check, and a type whose row is absent from the file is left with
         * an empty map instead of no map.
         */
        @Override
        protected void initStats(int numRows, int numColumns) {
            this.data = new EnumMap<>(ChestType.class);
            for (ChestType type : ChestType.values()) {
                this.data.put(type, new EnumMap<Col, String>(Col.class));
            }
        }

        @Override
        protected void saveStat(ChestType chestType, Col column, String value) {
            this.data.get(chestType).put(column, value);
        }
        
        /**
         * Only a missing ORANGE or PURPLE row reaches the base class handling; missing rows for
         * any other chest type are accepted without comment.
         */
        @Override
        protected void onMissingRow(String fileName, ChestType rowType) {
            if (rowType == ChestType.ORANGE || rowType == ChestType.PURPLE) {
                super.onMissingRow(fileName, rowType);
            }
        }
    }

    /**
     * Soul chest table with its own context type. It adds paid-roll variables and two custom nodes
     * that resolve the current event hero and the daily hero from ChestHelper's possible drops.
     */
    public static class SoulChestDrops extends RPGDropTableStats<SoulChestContext> {
        public SoulChestDrops() {
            super("soulChestDrops.tab", createCode());
        }

        private static SoulChestCode createCode() {
            final SoulChestCode code = new SoulChestCode();
            // Reads the user's stored PAID_SOUL_CHEST_ROLLS count, whereas IsPaidRoll below
            // reflects only the current roll.
            code.addVariable("PreviousPaidRolls", new DropTableVariable<SoulChestContext>(VariableType.INTEGER) {
                @Override
                public final String evaluate(SoulChestContext context) {
                    return Integer.toString(context.getUser().getCount(UserFlag.PAID_SOUL_CHEST_ROLLS));
                }
            });
            code.addVariable("IsPaidRoll", new DropTableVariable<SoulChestContext>(VariableType.BOOLEAN) {
                @Override
                public final String evaluate(SoulChestContext context) {
                    return Boolean.toString(context.paidRoll);
                }
            });
            // Yields the hero of the monthly gold drop as a single drop item, or an empty list
            // when ChestHelper has no possible-drops data.
            code.addCustomNode("EVENT_HERO", new DTHeroesNode<SoulChestContext>() {
                @Override
                public final List<DropItem> execute(DropContext<? extends SoulChestContext> context) {
                    PossibleChestDrops possibleDrops = ChestHelper.getPossibleChestDrops();
                    if (possibleDrops == null) {
                        return Collections.emptyList();
                    }
                    return DTEnumNode.toDropItems(ItemStats.getUnitType(possibleDrops.goldMonthlyDrop.itemType));
                }
            });
            code.addCustomNode("DAILY_HERO", new DTHeroesNode<SoulChestContext>() {
                @Override
                public final List<DropItem> execute(DropContext<? extends SoulChestContext> context) {
                    PossibleChestDrops possibleDrops = ChestHelper.getPossibleChestDrops();
                    if (possibleDrops == null) {
                        return Collections.emptyList();
                    }

                    // Collects heroes from the daily gold drops, skipping items whose unit type
                    // resolves to DEFAULT. If none remain, the node drops nothing.
                    List<UnitType> potentialHeroes = new ArrayList<>();
                    for (RewardDrop drop : possibleDrops.goldDailyDrops) {
                        UnitType type = ItemStats.getUnitType(drop.itemType);
                        if (type != UnitType.DEFAULT) {
                            potentialHeroes.add(type);
                        }
                    }
                    if (potentialHeroes.isEmpty()) {
                        return Collections.emptyList();
                    }

                    // Sorting fixes the order before the seeded pick. As a result, the same seed
                    // chooses the same hero whatever order the daily drops arrive in.
                    Collections.sort(potentialHeroes);

                    SoulChestContext soulChestContext = context.getContext();
                    // Draws from the context's seeded random, the same instance that the table
                    // roll uses, so this pick advances that stream.
                    return DTEnumNode.toDropItems(soulChestContext.rnd.randomElement(potentialHeroes));
                }
            });
            return code;
        }
    }

    /**
     * Code for soul chest tables keyed by ItemType; its variables and nodes are added in
     * SoulChestDrops.createCode.
     */
    static class SoulChestCode extends UserContextDTCode<SoulChestContext> {
        public SoulChestCode() {
            super(ItemType.class);
        }
    }

    /**
     * Package-private fields that rollSoulChest sets directly before rolling. rnd is the random
     * borrowed from the user, and paidRoll is the caller's flag.
     */
    static class SoulChestContext extends UserDTContext {
        SeededRandom rnd;
        boolean paidRoll;

        public SoulChestContext(IUser<?> user) {
            super(user);
        }
    }

    /**
     * The silver table declares only a POSSIBLE_HEROES node besides ROOT, which matches
     * getPossibleHeroes having a silver case while getPossibleGear has none.
     */
    public static class SilverChestDrops extends RPGDropTableStats<ChestContext> {
        public SilverChestDrops() {
            super("silverChestDrops.tab", new ChestContextDTCode(ItemType.class, "ROOT", POSSIBLE_HEROES_NODE));
        }
    }

    /**
     * Gold is the only table that declares both display nodes, so it appears in both
     * getPossibleGear and getPossibleHeroes.
     */
    public static class GoldChestDrops extends RPGDropTableStats<ChestContext> {
        public GoldChestDrops() {
            super("goldChestDrops.tab", new ChestContextDTCode(ItemType.class, "ROOT", POSSIBLE_HEROES_NODE, POSSIBLE_GEAR_NODE));
        }
    }

    /**
     * Purple and orange declare only the gear node, so getPossibleHeroes returns an empty set for
     * them.
     */
    public static class PurpleChestDrops extends RPGDropTableStats<ChestContext> {
        public PurpleChestDrops() {
            super("purpleChestDrops.tab", new ChestContextDTCode(ItemType.class, "ROOT", POSSIBLE_GEAR_NODE));
        }
    }
    

    public static class OrangeChestDrops extends RPGDropTableStats<ChestContext> {
        public OrangeChestDrops() {
            super("orangeChestDrops.tab", new ChestContextDTCode(ItemType.class, "ROOT", POSSIBLE_GEAR_NODE));
        }
    }
    
    /**
     * Node names shared by the table constructors and the getPossible* queries, which roll these
     * nodes by name.
     */
    private static final String POSSIBLE_GEAR_NODE = "POSSIBLE_GEAR";
    private static final String POSSIBLE_HEROES_NODE = "POSSIBLE_HEROES";

    /**
     * These initialisers load every table file the first time ChestStats is used. Each instance
     * also serves as the monitor for rolls on its own table.
     */
    public static final SoulChestDrops SOUL_CHEST_DROPS = new SoulChestDrops();
    public static final SilverChestDrops SILVER_CHEST_DROPS = new SilverChestDrops();
    public static final GoldChestDrops GOLD_CHEST_DROPS = new GoldChestDrops();
    public static final PurpleChestDrops PURPLE_CHEST_DROPS = new PurpleChestDrops();
    public static final OrangeChestDrops ORANGE_CHEST_DROPS = new OrangeChestDrops();
    public static final ChestDisplayStats CHEST_STATS = new ChestDisplayStats();
    
    /**
     * Parses the CURRENCY cell as a ResourceType constant name. Enum.valueOf throws if the cell is
     * missing or names no constant.
     */
    public static ResourceType getChestPriceCurrency(ChestType chestType) {
        return ResourceType.valueOf(CHEST_STATS.data.get(chestType).get(ChestDisplayStats.Col.CURRENCY));
    }    

    public static int getOneChestPrice(ChestType chestType) {
        return MathHelper.parseInt(CHEST_STATS.data.get(chestType).get(ChestDisplayStats.Col.PRICE_1), 100);
    }
    
    /**
     * PRICE_10 is read independently of PRICE_1, so a ten-chest price need not equal ten single
     * prices.
     */
    public static int getTenChestPrice(ChestType chestType) {
        return MathHelper.parseInt(CHEST_STATS.data.get(chestType).get(ChestDisplayStats.Col.PRICE_10), 100);
    }
    
    /**
     * Rolls the POSSIBLE_GEAR node with the default random to list the gear a chest can show. Only
     * gold, purple and orange have that node; every other type gives an empty set. Ids that are
     * not ItemType names, and items not released in the current content update, are dropped.
     */
    public static Set<ItemType> getPossibleGear(IUser<?> user, ChestType type) {
        ChestContext context = new ChestContext(user);
        List<DropItem> dropItems;
        switch (type) {
        case GOLD:
            // Rolling while holding the table's monitor serialises this roll with rollNormalChest
            // rolls on the same table.
            synchronized (GOLD_CHEST_DROPS) {
                dropItems = GOLD_CHEST_DROPS.getTable().roll(POSSIBLE_GEAR_NODE, context, SeededRandom.getDefault());
            }
            break;
        case PURPLE:
            synchronized (PURPLE_CHEST_DROPS) {
                dropItems = PURPLE_CHEST_DROPS.getTable().roll(POSSIBLE_GEAR_NODE, context, SeededRandom.getDefault());
            }
            break;
        case ORANGE:  
            synchronized (ORANGE_CHEST_DROPS) {
                dropItems = ORANGE_CHEST_DROPS.getTable().roll(POSSIBLE_GEAR_NODE, context, SeededRandom.getDefault());
            }
            break;
        default:
            dropItems = Collections.emptyList();
        }

        // The EnumSet collapses duplicate drops and iterates in enum declaration order.
        Set<ItemType> retVal = EnumSet.noneOf(ItemType.class);
        for (DropItem item : dropItems) {
            ItemType itemType = PackUtil.tryValueOf(ItemType.class, item.getId(), null);
            if (itemType != null && ItemStats.isItemReleased(itemType, false, ContentHelper.getStats().getContentUpdate())) {
                retVal.add(itemType);
            }
        }
        return retVal;
    }

    /**
     * Follows the same pattern for heroes on the gold and silver tables. Each item is mapped to
     * its unit and kept only if the content stats mark that hero available. The current monthly
     * event hero is excluded from the set.
     */
    public static Set<UnitType> getPossibleHeroes(IUser<?> user, ChestType type) {
        ChestContext context = new ChestContext(user);
        List<DropItem> dropItems;
        switch (type) {
        case GOLD:
            synchronized (GOLD_CHEST_DROPS) {
                dropItems = GOLD_CHEST_DROPS.getTable().roll(POSSIBLE_HEROES_NODE, context, SeededRandom.getDefault());
            }
            break;
        case SILVER:
            synchronized (SILVER_CHEST_DROPS) {
                dropItems = SILVER_CHEST_DROPS.getTable().roll(POSSIBLE_HEROES_NODE, context, SeededRandom.getDefault());
            }
            break;
        default:
            dropItems = Collections.emptyList();
        }
        
        Set<UnitType> retVal = EnumSet.noneOf(UnitType.class);
        for (DropItem item : dropItems) {
            // Unknown ids fall back to ItemType.DEFAULT rather than null, so getUnitType is always
            // given a constant.
            ItemType itemType = PackUtil.tryValueOf(ItemType.class, item.getId(), ItemType.DEFAULT);
            UnitType unitType = ItemStats.getUnitType(itemType);
            if (unitType != null && ContentHelper.getStats().isHeroAvailable(unitType)) {
                // Fetched again for each item. When no possible-drops data exists, no hero is
                // excluded.
                PossibleChestDrops chestDrops = ChestHelper.getPossibleChestDrops();
                if (chestDrops == null || 
                        ItemStats.getUnitType(chestDrops.goldMonthlyDrop.itemType) != unitType) {
                    // Skip the monthly event hero
                    retVal.add(unitType);
                }
            }
        }
        return retVal;
    }
    
    /**
     * Fills a ChestContext from the arguments so table variables can read the per-day and free
     * roll counts, the batch size and the paid flag. It then rolls the chest's table with a seeded
     * random borrowed from the user. The seed type depends on the user, chest type and count
     * through ChestHelper. A chest type without a case, such as SOUL, yields an empty reward list.
     */
    public static List<RewardDrop> rollNormalChest(IUser<?> user, ChestType chestType, int count, 
            UserFlag perDayUserFlag, UserFlag freeRollFlag, boolean purchasedWithGems) throws ClientErrorCodeException {

        List<DropItem> dropItems;
        ChestContext context = new ChestContext(user);
        context.setChestRollFlag(perDayUserFlag);
        context.setFreeChestRollFlag(freeRollFlag);
        context.setCount(count);
        context.setIsPaidRoll(purchasedWithGems);

        RandomSeedType randomSeedType = ChestHelper.getChestRandomSeed(user, chestType, count);

        switch (chestType) {
        case GOLD:
            synchronized (GOLD_CHEST_DROPS) {
                dropItems = GOLD_CHEST_DROPS.getTable().roll(context, user.getRandom(randomSeedType));
            }
            break;
        case SILVER:
            synchronized (SILVER_CHEST_DROPS) {
                dropItems = SILVER_CHEST_DROPS.getTable().roll(context, user.getRandom(randomSeedType));
            }
            break;
        case PURPLE:
            synchronized (PURPLE_CHEST_DROPS) {
                dropItems = PURPLE_CHEST_DROPS.getTable().roll(context, user.getRandom(randomSeedType));
            }
            break;
        case ORANGE:
            synchronized (ORANGE_CHEST_DROPS) {
                dropItems = ORANGE_CHEST_DROPS.getTable().roll(context, user.getRandom(randomSeedType));
            }
            break;
        default:
            dropItems = Collections.emptyList();
        }

        // The random is handed back after the synchronized roll and before conversion, using the
        // same seed type that getRandom was given.
        user.returnRandom(randomSeedType);

        return RewardHelper.convert(user, dropItems, true);
    }

    /**
     * Soul chests roll one at a time, so the seed type is requested with a count of 1. The
     * borrowed random is stored on the context, so the DAILY_HERO node and the table draw from the
     * same stream.
     */
    public static List<RewardDrop> rollSoulChest(IUser<?> user, boolean paidRoll) {
        SoulChestContext context = new SoulChestContext(user);
        context.rnd = user.getRandom(ChestHelper.getChestRandomSeed(user, ChestType.SOUL, 1));
        context.paidRoll = paidRoll;

        List<DropItem> dropItems;
        synchronized (SOUL_CHEST_DROPS) {
            dropItems = SOUL_CHEST_DROPS.getTable().roll(context, context.rnd);
        }

        // The seed type is computed again with the same arguments to return the borrowed random.
        user.returnRandom(ChestHelper.getChestRandomSeed(user, ChestType.SOUL, 1));

        return RewardHelper.convert(user, dropItems, true);
    }

    /**
     * Builds display loot from the POSSIBLE_LOOT cell. Each listed name that is an ItemType
     * becomes a quantity-1 non-hero drop, and unknown names are skipped. Duplicates are kept in
     * the listed order.
     */
    public static ArrayList<RewardDrop> getPossibleLoots(ChestType type) {
        List<String> lootStrings = MathHelper.splitList(CHEST_STATS.data.get(type).get(ChestDisplayStats.Col.POSSIBLE_LOOT));
        ArrayList<RewardDrop> lootList = new ArrayList<RewardDrop>();
        for (String lootString : lootStrings) {
            RewardDrop drop = new RewardDrop();
            drop.itemType = PackUtil.tryValueOf(ItemType.class, lootString, null);
            drop.quantity = 1;
            drop.wasHeroDrop = false;
            if (drop.itemType != null) {
                lootList.add(drop);
            }
        }
        return lootList;
    }
    
    /**
     * ItemTypes for heroes eligible for the second gold chest.
     */
    public static List<ItemType> getSecondGoldChestHeroes() {
        // Maps each configured unit to its hero item and skips units without one, whether null or
        // DEFAULT, so the result can be shorter than the configured list.
        List<UnitType> unitTypes = ContentHelper.getStats().getSecondGoldChestHeroes();
        List<ItemType> itemTypes = new ArrayList<>(unitTypes.size());
        for (UnitType unitType : unitTypes) {
            ItemType itemType = UnitStats.getHeroItemType(unitType);
            if (itemType != null && itemType != ItemType.DEFAULT) {
                itemTypes.add(itemType);
            }
        }
        return itemTypes;
    }    
}
