/*
 * Loads arena tuning tables from tab files into static tables and answers lookups on them for the
 * fight pit and the coliseum. When ArenaStats is initialised, a static block builds seven
 * GeneralStats loaders, and each constructor calls parseStats on its file. Each loader's initStats
 * hook allocates the shared static table it owns, and its saveStat hook fills that table cell by
 * cell. The two reward loader bases buffer one row's cells and build the nested tier, division and
 * position maps when the row key changes, and once more in finishStats. The public getters pick
 * the fight pit or coliseum table by ArenaType and read from it.
 */
package com.prirevik.rpg.game.data.arena;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.SharedOptions;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ItemType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ArenaStats {

    private static final Log LOG;
    /**
     * The loaders, kept in construction order; getStatClasses returns this list object itself.
     */
    private static final List<GeneralStats<?, ?>> STAT_CLASSES;
    static {
        LOG = LogFactory.getLog(ArenaStats.class);
        STAT_CLASSES = new ArrayList<>(5);
        // Each loader parses its file inside its constructor, so every table below is filled
        // before ArenaStats finishes initialising. The table fields are declared after this block
        // without initialisers, so Java's textual-order initialisation leaves the loaded data in
        // place. Adding an initial value to any of them would overwrite what the loaders stored.
        STAT_CLASSES.add(new ArenaStats.ArenaResetStats());
        STAT_CLASSES.add(new ArenaStats.ArenaConstantStats());
        STAT_CLASSES.add(new ArenaStats.ArenaHeroEXPStats());
        STAT_CLASSES.add(new ArenaStats.FightPitDailyRewards());
        STAT_CLASSES.add(new ArenaStats.FightPitPromotionRewards());
        STAT_CLASSES.add(new ArenaStats.ColiseumDailyRewards());
        STAT_CLASSES.add(new ArenaStats.ColiseumPromotionRewards());
    }

    // Resets cost, for each number of reset
    private static int[] RESET_COST;

    /**
     * Constant values per ArenaConstant, one map per arena type, filled from the two value columns
     * of arenaconstants.tab.
     */
    private static Map<ArenaConstant, Integer> FIGHT_PIT_CONSTANTS;
    private static Map<ArenaConstant, Integer> COLISEUM_CONSTANTS;

    /**
     * Tier, then division, then a map keyed by each band's MIN_POS, so floorEntry finds the band
     * that contains a rank.
     */
    private static Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> DAILY_REWARDS;
    private static Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> COLISEUM_DAILY_REWARDS;
    /**
     * Tier, then division, then the single reward for promoting out of that division.
     */
    private static Map<ArenaTier, Map<Integer, ArenaRewardData>> PROMOTION_REWARDS;
    private static Map<ArenaTier, Map<Integer, ArenaRewardData>> COLISEUM_PROMOTION_REWARDS;
    /**
     * Indexed directly by the row key of arenaheroxp.tab; its length is the row count plus one.
     */
    private static int[] HERO_EXP;

    /**
     * A constant missing from the chosen map yields 0.
     */
    public static int getConstant(ArenaConstant constant, ArenaType type) {
        Integer value;
        if (type == ArenaType.COLISEUM) {
            value = COLISEUM_CONSTANTS.get(constant);
        } else {
            value = FIGHT_PIT_CONSTANTS.get(constant);
        }
        // With test timers on, only the eight constants listed in isTime are rescaled: the value
        // is divided by 60 and then raised to at least 40000. For example, 3600000 becomes 60000,
        // while 600000 becomes 10000 and is lifted to 40000.
        if (SharedOptions.getInstance().TEST_ARENA_TIMERS && isTime(constant)) {
            if (value == null) {
                return 0;
            }
            return (int)Math.max((float)value.intValue() / 60.0F, 40000.0F);
        } else {
            return value == null ? 0 : value.intValue();
        }
    }

    /**
     * The tier and division must exist in the table, and rank must be at least the band's smallest
     * MIN_POS. Otherwise a lookup returns null and the chained call throws. With bands starting at
     * 1, 11 and 21, rank 15 resolves to the band keyed 11.
     */
    public static ArenaRewardData getDailyReward(ArenaTier tier, int division, int rank, ArenaType type) {
        Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> rewards = type == ArenaType.COLISEUM ? COLISEUM_DAILY_REWARDS : DAILY_REWARDS;
        return rewards.get(tier).get(division).floorEntry(rank).getValue();
    }

    /**
     * Collects the MAX_POS of every band in the division; equal values collapse into one entry.
     */
    public static Set<Integer> getDailyRewardPositions(ArenaTier tier, int division, ArenaType type) {
        Set<Integer> positions = new HashSet<>();
        Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> rewards = type == ArenaType.COLISEUM ? COLISEUM_DAILY_REWARDS : DAILY_REWARDS;
        for (ArenaRewardData r : rewards.get(tier).get(Integer.valueOf(division)).values()) {
            positions.add(Integer.valueOf(r.getMaxPos()));
        }
        return positions;
    }

    /**
     * The argument indexes HERO_EXP directly and must lie between 0 and the highest row key
     * loaded.
     */
    public static int getHeroEXPGiven(int ownedBy2Up) {
        return HERO_EXP[ownedBy2Up];
    }

    /**
     * Reads the band for rank 1 in CHALLENGER division 1, so that band must start at MIN_POS 1.
     */
    public static ArenaRewardData getMaxDailyReward(ArenaType type) {
        return getDailyReward(ArenaTier.CHALLENGER, 1, 1, type);
    }

    /**
     * Returns the largest band MAX_POS that is no greater than rank, or 0 if no band qualifies.
     * With MAX_POS values 1, 3 and 10, rank 7 gives 3 and rank 10 gives 10.
     */
    public static int getNextDailyRewardPosition(ArenaTier tier, int division, int rank, ArenaType type) {
        int minPos = 0;
        Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> rewards = type == ArenaType.COLISEUM ? COLISEUM_DAILY_REWARDS : DAILY_REWARDS;
        for (ArenaRewardData r : rewards.get(tier).get(Integer.valueOf(division)).values()) {
            if (r.getMaxPos() <= rank && r.getMaxPos() > minPos) {
                minPos = r.getMaxPos();
            }
        }
        return minPos;
    }

    /**
     * A missing division is logged and answered with an empty reward of all zeros and no items. A
     * tier absent from the table still throws, because the first get returns null.
     */
    public static ArenaRewardData getPromotionReward(ArenaTier tier, int division, ArenaType type) {
        Map<ArenaTier, Map<Integer, ArenaRewardData>> rewards = type == ArenaType.COLISEUM ? COLISEUM_PROMOTION_REWARDS : PROMOTION_REWARDS;
        ArenaRewardData result = rewards.get(tier).get(Integer.valueOf(division));
        if (result == null) {
            LOG.warn(String.format(Locale.US, "Couldn't find promotion rewards for tier %s, division %d (%s)", tier.name(), division, type.name()));
            return new ArenaRewardData();
        }
        return result;
    }

    /**
     * ownedResets selects the entry one past it, so 0 owned resets costs RESET_COST[1]. When the
     * file's row count is 5, the array length is 6, so 4 owned resets reads index 5 and 5 owned
     * resets returns -1.
     */
    public static int getResetCost(int ownedResets) {
        if (ownedResets + 1 < RESET_COST.length) {
            return RESET_COST[ownedResets + 1];
        }
        return -1;
    }

    public static List<GeneralStats<?, ?>> getStatClasses() {
        return STAT_CLASSES;
    }

    /**
     * Selects the constants that getConstant rescales in test-timer mode; every other constant
     * returns false.
     */
    private static boolean isTime(ArenaConstant constant) {
        switch(constant) {
            case BRONZE_PROMOTE_TIME:
            case DEMOTION_INACTIVE_TIME:
            case GOLD_PROMOTE_TIME:
            case SILVER_PROMOTE_TIME:
            case COPPER_PROMOTE_TIME:
            case DEMOTION_WARNING_TIME:
            case COOLDOWN_DURATION:
            case PLATINUM_PROMOTE_TIME:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Keys of arenaconstants.tab; EnumConverter maps each row name to one of these.
     */
    public static enum ArenaConstant {
        LEAGUE_SIZE,
        PROMOTION_POSITIONS,
        PROMOTION_LEAGUE_SIZE,
        COPPER_PROMOTE_TIME,
        BRONZE_PROMOTE_TIME,
        SILVER_PROMOTE_TIME,
        GOLD_PROMOTE_TIME,
        PLATINUM_PROMOTE_TIME,
        SKIP_COOLDOWN_COST,
        DEFENSE_REWARD,
        DAILY_REWARD_HOUR,
        DAILY_REWARD_EXPIRATION,
        DEMOTION_START_DELAY,
        DEMOTION_RANK_WINDOW,
        DEMOTION_TIME_WINDOW,

        COOLDOWN_DURATION,
        DEMOTION_WARNING_TIME,
        DEMOTION_INACTIVE_TIME
    }

    /**
     * One reward band or promotion reward. The loaders below assign its fields directly, and
     * getItemRewards hands out the live map.
     */
    public static class ArenaRewardData {
        private int diamonds;
        private int fightTokens;
        private int gold;
        private Map<ItemType, Integer> itemRewards = new EnumMap<>(ItemType.class);
        /**
         * Highest rank covered by a daily band; promotion rewards leave it at 0.
         */
        private int maxPos;

        public int getDiamonds() {
            return this.diamonds;
        }

        public int getFightTokens() {
            return this.fightTokens;
        }

        public int getGold() {
            return this.gold;
        }

        public Map<ItemType, Integer> getItemRewards() {
            return this.itemRewards;
        }

        public int getMaxPos() {
            return this.maxPos;
        }
    }

    /**
     * Parses arenaconstants.tab, writing each row's two value columns into the fight pit and
     * coliseum constant maps.
     */
    static class ArenaConstantStats extends GeneralStats<ArenaConstant, ArenaConstantStats.Col> {
        protected ArenaConstantStats() {
            super(new EnumConverter(ArenaConstant.class), new EnumConverter(Col.class));
            parseStats("arenaconstants.tab");
        }

        protected void initStats(int rows, int cols) {
            // Fresh maps on every parse, so a constant absent from the file reads as 0 in
            // getConstant.
            ArenaStats.FIGHT_PIT_CONSTANTS = new EnumMap<>(ArenaConstant.class);
            ArenaStats.COLISEUM_CONSTANTS = new EnumMap<>(ArenaConstant.class);
        }

        @Override
        protected void saveStat(ArenaConstant constant, ArenaConstantStats.Col column, String value) {
            switch(column) {
            case FIGHT_PIT_VALUE:
                // Whole numbers are stored as they are. Other text falls back to
                // MathHelper.parseFloat, and the cast truncates toward zero, so "2.5" is stored as
                // 2.
                try {
                    int i = Integer.parseInt(value);
                    FIGHT_PIT_CONSTANTS.put(constant, Integer.valueOf(i));
                } catch (NumberFormatException ex) {
                    FIGHT_PIT_CONSTANTS.put(constant, Integer.valueOf((int) MathHelper.parseFloat(value)));
                }
                break;
            case COLISEUM_VALUE:
                try {
                    int i = Integer.parseInt(value);
                    COLISEUM_CONSTANTS.put(constant, Integer.valueOf(i));
                } catch (NumberFormatException ex) {
                    COLISEUM_CONSTANTS.put(constant, Integer.valueOf((int) MathHelper.parseFloat(value)));
                }
                break;
            default:
                break;
            }
        }

        enum Col {
            FIGHT_PIT_VALUE,
            COLISEUM_VALUE
        }
    }

    /**
     * Shared loader for daily reward files, whose rows are keyed by an integer. Because saveStat
     * gets one cell at a time, cells are held in scratchPad until a different row key arrives, and
     * then finishRow turns them into a band.
     */
    static abstract class ArenaDailyRewards extends GeneralStats<Integer, ArenaDailyRewards.Col> {
        private EnumMap<Col, String> scratchPad = new EnumMap<>(Col.class);
        /**
         * Key of the row being buffered; -1 means no cell has been seen yet.
         */
        private int scratchRow = -1;

        protected ArenaDailyRewards(String filePath) {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats(filePath);
        }

        /**
         * Builds one band from the buffered cells. EnumMap iterates in Col declaration order, so
         * TIER and DIVISION set up the maps before MIN_POS creates the band object that MAX_POS
         * and the reward columns then write into. A row lacking TIER, DIVISION or MIN_POS makes
         * the later lookups return null and throw.
         */
        private void finishRow() {
            ArenaTier tier = null;
            int division = 0;
            int minPos = 0;

            for (java.util.Map.Entry<Col, String> e : this.scratchPad.entrySet()) {
                switch((Col) e.getKey()) {
                case TIER:
                    // The tier text is resolved by PackUtil.tryValueOf with ArenaTier.DEFAULT
                    // passed as the fallback.
                    tier = PackUtil.tryValueOf(ArenaTier.class, (String) e.getValue(), ArenaTier.DEFAULT);
                    if (!this.getMap().containsKey(tier)) {
                        this.getMap().put(tier, new HashMap<Integer, NavigableMap<Integer, ArenaStats.ArenaRewardData>>());
                    }
                    break;
                case DIVISION:
                    division = MathHelper.parseInt((String) e.getValue(), 0);
                    // Rows that share a tier and division add to the same TreeMap instead of
                    // replacing it.
                    if (!this.getMap().get(tier).containsKey(Integer.valueOf(division))) {
                        this.getMap().get(tier).put(Integer.valueOf(division), new TreeMap<Integer, ArenaStats.ArenaRewardData>());
                    }
                    break;
                case MAX_POS:
                    this.getMap().get(tier).get(Integer.valueOf(division)).get(Integer.valueOf(minPos)).maxPos = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case MIN_POS:
                    minPos = MathHelper.parseInt((String) e.getValue(), 0);
                    // A repeated MIN_POS within one division replaces the earlier band with a new,
                    // empty object.
                    this.getMap().get(tier).get(Integer.valueOf(division)).put(Integer.valueOf(minPos), new ArenaRewardData());
                    break;
                case DIAMONDS:
                    this.getMap().get(tier).get(Integer.valueOf(division)).get(Integer.valueOf(minPos)).diamonds = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case FIGHT_TOKENS:
                    this.getMap().get(tier).get(Integer.valueOf(division)).get(Integer.valueOf(minPos)).fightTokens = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case GOLD:
                    this.getMap().get(tier).get(Integer.valueOf(division)).get(Integer.valueOf(minPos)).gold = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case ITEM_REWARDS:
                    Map<ItemType, Integer> itemMap = this.getMap().get(tier).get(Integer.valueOf(division)).get(Integer.valueOf(minPos)).itemRewards;
                    // Expected form is TYPE:count pairs joined by semicolons, such as "A:3;B:5".
                    // Pieces without exactly one colon are skipped, and a repeated type keeps the
                    // last count.
                    for (String itemEntry : ((String) e.getValue()).split(";")) {
                        String[] itemPair = itemEntry.split(":");
                        if (itemPair.length == 2) {
                            itemMap.put(PackUtil.tryValueOf(ItemType.class, itemPair[0], ItemType.DEFAULT), MathHelper.parseInt(itemPair[1], 0));
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            // Cleared so the next row starts with no cells left over from this one.
            this.scratchPad.clear();
        }

        /**
         * The last row never sees a key change in saveStat, so it is flushed here.
         */
        protected void finishStats() {
            finishRow();
        }

        protected abstract Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> getMap();

        protected abstract void initMap();

        /**
         * initMap replaces the subclass's static table, and the buffer is reset so a repeated
         * parse starts clean.
         */
        protected void initStats(int rows, int cols) {
            initMap();
            this.scratchRow = -1;
            this.scratchPad.clear();
        }

        @Override
        protected void saveStat(Integer key, Col column, String value) {
            if (this.scratchRow == -1) {
                this.scratchRow = key.intValue();
            }
            // A new key closes the buffered row before this cell is stored, so the cells of one
            // row must arrive consecutively.
            if (this.scratchRow != key.intValue()) {
                finishRow();
                this.scratchRow = key.intValue();
            }
            this.scratchPad.put(column, value);
        }

        /**
         * Declaration order drives the build order in finishRow: MIN_POS must stay before MAX_POS
         * and the reward columns, and TIER before DIVISION before both.
         */
        public static enum Col {
            TIER,
            DIVISION,
            MIN_POS,
            MAX_POS,
            DIAMONDS,
            GOLD,
            FIGHT_TOKENS,
            ITEM_REWARDS
        }
    }

    /**
     * Fills HERO_EXP from arenaheroxp.tab, one value per integer row key.
     */
    static class ArenaHeroEXPStats extends GeneralStats<Integer, ArenaHeroEXPStats.Col> {
        protected ArenaHeroEXPStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("arenaheroxp.tab");
        }

        protected void initStats(int rows, int cols) {
            // The plus one lets row keys run from 0 up to the row count; a larger key throws
            // ArrayIndexOutOfBoundsException.
            ArenaStats.HERO_EXP = new int[rows + 1];
        }

        @Override
        protected void saveStat(Integer key, ArenaHeroEXPStats.Col column, String value) {
            switch(column) {
                case EXP:
                    ArenaStats.HERO_EXP[key.intValue()] = MathHelper.parseInt(value, 0);
                    break;
                default:
                    break;
            }
        }

        enum Col {
            EXP
        }
    }

    /**
     * Shared loader for promotion files. It buffers rows like ArenaDailyRewards, but stores one
     * reward per tier and division instead of position bands.
     */
    static abstract class ArenaPromotionRewards extends GeneralStats<Integer, ArenaPromotionRewards.Col> {
        private EnumMap<Col, String> scratchPad = new EnumMap<>(Col.class);
        private int scratchRow = -1;

        protected ArenaPromotionRewards(String filePath) {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats(filePath);
        }

        /**
         * TIER and DIVISION come first in Col, so the reward object exists before the amount
         * columns are written to it.
         */
        private void finishRow() {
            ArenaTier tier = null;
            int division = 0;
            for (java.util.Map.Entry<Col, String> e : this.scratchPad.entrySet()) {
                switch((Col) e.getKey()) {
                case TIER:
                    tier = PackUtil.tryValueOf(ArenaTier.class, (String) e.getValue(), ArenaTier.DEFAULT);
                    if (!this.getMap().containsKey(tier)) {
                        this.getMap().put(tier, new HashMap<Integer, ArenaStats.ArenaRewardData>());
                    }
                    break;
                case DIVISION:
                    division = MathHelper.parseInt((String) e.getValue(), 0);
                    // A repeated tier and division keeps the first object, and later rows
                    // overwrite its amounts one column at a time.
                    if (!this.getMap().get(tier).containsKey(Integer.valueOf(division))) {
                        this.getMap().get(tier).put(Integer.valueOf(division), new ArenaRewardData());
                    }
                    break;
                case DIAMONDS:
                    this.getMap().get(tier).get(Integer.valueOf(division)).diamonds = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case FIGHT_TOKENS:
                    this.getMap().get(tier).get(Integer.valueOf(division)).fightTokens = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case GOLD:
                    this.getMap().get(tier).get(Integer.valueOf(division)).gold = MathHelper.parseInt((String) e.getValue(), 0);
                    break;
                case ITEM_REWARDS:
                    Map<ItemType, Integer> itemMap = this.getMap().get(tier).get(Integer.valueOf(division)).itemRewards;
                    // Same TYPE:count;TYPE:count format as the daily reward items.
                    for (String itemEntry : ((String) e.getValue()).split(";")) {
                        String[] itemPair = itemEntry.split(":");
                        if (itemPair.length == 2) {
                            itemMap.put(PackUtil.tryValueOf(ItemType.class, itemPair[0], ItemType.DEFAULT), MathHelper.parseInt(itemPair[1], 0));
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            this.scratchPad.clear();
        }

        /**
         * Flushes the final buffered row, which no key change would otherwise close.
         */
        protected void finishStats() {
            finishRow();
        }

        protected abstract Map<ArenaTier, Map<Integer, ArenaRewardData>> getMap();

        protected abstract void initMap();

        protected void initStats(int rows, int cols) {
            initMap();
            this.scratchRow = -1;
            this.scratchPad.clear();
        }

        @Override
        protected void saveStat(Integer key, Col column, String value) {
            if (this.scratchRow == -1) {
                this.scratchRow = key.intValue();
            }
            // Rows must arrive with their cells together, or one row is split into two partial
            // rewards.
            if (this.scratchRow != key.intValue()) {
                finishRow();
                this.scratchRow = key.intValue();
            }
            this.scratchPad.put(column, value);
        }

        /**
         * TIER and DIVISION must stay first, because finishRow looks up the reward by them.
         */
        public static enum Col {
            TIER,
            DIVISION,
            DIAMONDS,
            GOLD,
            FIGHT_TOKENS,
            ITEM_REWARDS
        }
    }

    /**
     * Fills RESET_COST from arenaresetcosts.tab, indexed by row key.
     */
    static class ArenaResetStats extends GeneralStats<Integer, ArenaResetStats.Col> {
        protected ArenaResetStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("arenaresetcosts.tab");
        }

        protected void initStats(int rows, int cols) {
            // Sized to the row count plus one, so keys from 0 to the row count fit, and
            // getResetCost treats the length as its upper bound.
            ArenaStats.RESET_COST = new int[rows + 1];
        }

        @Override
        protected void saveStat(Integer key, Col column, String value) {
            switch(column) {
            case COST:
                // A cost text that MathHelper.parseInt cannot read is given 500 as its default.
                ArenaStats.RESET_COST[key.intValue()] = MathHelper.parseInt(value, 500);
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
     * Binds the daily reward loader to the coliseum file and to COLISEUM_DAILY_REWARDS.
     */
    static class ColiseumDailyRewards extends ArenaDailyRewards {
        protected ColiseumDailyRewards() {
            super("coliseumdailyrewards.tab");
        }

        @Override
        protected Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> getMap() {
            return ArenaStats.COLISEUM_DAILY_REWARDS;
        }

        @Override
        protected void initMap() {
            // Called from initStats before any cell arrives, so getMap never returns null while
            // parsing.
            ArenaStats.COLISEUM_DAILY_REWARDS = new EnumMap<>(ArenaTier.class);
        }
    }

    /**
     * Binds the promotion loader to the coliseum file and to COLISEUM_PROMOTION_REWARDS.
     */
    static class ColiseumPromotionRewards extends ArenaPromotionRewards {
        protected ColiseumPromotionRewards() {
            super("coliseumpromotionrewards.tab");
        }

        @Override
        protected Map<ArenaTier, Map<Integer, ArenaRewardData>> getMap() {
            return ArenaStats.COLISEUM_PROMOTION_REWARDS;
        }

        @Override
        protected void initMap() {
            ArenaStats.COLISEUM_PROMOTION_REWARDS = new EnumMap<>(ArenaTier.class);
        }
    }

    /**
     * Binds the daily reward loader to the fight pit file and to DAILY_REWARDS, the table used for
     * every ArenaType except COLISEUM.
     */
    static class FightPitDailyRewards extends ArenaDailyRewards {
        protected FightPitDailyRewards() {
            super("arenadailyrewards.tab");
        }

        @Override
        protected Map<ArenaTier, Map<Integer, NavigableMap<Integer, ArenaRewardData>>> getMap() {
            return ArenaStats.DAILY_REWARDS;
        }

        @Override
        protected void initMap() {
            ArenaStats.DAILY_REWARDS = new EnumMap<>(ArenaTier.class);
        }
    }

    /**
     * Binds the promotion loader to the fight pit file and to PROMOTION_REWARDS, used for every
     * ArenaType except COLISEUM.
     */
    static class FightPitPromotionRewards extends ArenaPromotionRewards {
        protected FightPitPromotionRewards() {
            super("arenapromotionrewards.tab");
        }

        @Override
        protected Map<ArenaTier, Map<Integer, ArenaRewardData>> getMap() {
            return ArenaStats.PROMOTION_REWARDS;
        }

        @Override
        protected void initMap() {
            ArenaStats.PROMOTION_REWARDS = new EnumMap<>(ArenaTier.class);
        }
    }
}
