package com.prirevik.rpg.game.data.campaign;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.HowToGetHelper;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CampaignStats {

    private static Map<CampaignType, IntMap<String>> CAMPAIGN_KEYS;

    private static final Map<CampaignType, CampaignData> CAMPAIGN_STATS = new HashMap<CampaignType, CampaignData>() {
        {
            put(CampaignType.NORMAL, new CampaignData("normalCampaign.tab"));
            put(CampaignType.ELITE, new CampaignData("eliteCampaign.tab"));
            put(CampaignType.EXPERT, new CampaignData("expertCampaign.tab"));
        }
    };
    private static final String DISPLAY_NODE = "DISPLAY";
    private static final String DISPLAY_SET_NODE = "DISPLAY_SET";
    private static final CampaignStats INSTANCE;
    public static final ExtraDrops EXTRA_DROPS;
    public static final ExtraDropsExpert EXTRA_DROPS_EXPERT;
    public static final EliteResetStats RESET_INSTANCE;
    public static final EliteResetStats RESET_EXPERT_INSTANCE;
    private static String EXPERT_URL;
    private static String ELITE_URL;
    private static String NORMAL_URL;

    public static class EliteResetStats extends GeneralStats<Integer, EliteResetStats.Col> {

        enum Col {
            COST
        }

        private int[] cost;

        private EliteResetStats() {
            super(Converter.INTEGER, (Converter)new EnumConverter<EliteResetStats.Col>(EliteResetStats.Col.class));
            parseStats("eliteCampaignReset.tab");
        }

        @Override
        protected void initStats(int statCount, int levelCount) {
            // Sized one past the row count so rows can be indexed directly by their level number.
            cost = new int[statCount + 1];
        }

        @Override
        protected void saveStat(Integer level, EliteResetStats.Col stat, String input) {
            switch (stat) {
                case COST:
                    // An unparseable cost falls back to 500.
                    cost[level] = MathHelper.parseInt(input, 500);
                    break;
            }
        }
    }

    /**
     * The context object for a drop table used in the campaigns
     */
    public static class CampaignContext extends UserDTContext {
        int chapter;
        int node;

        public CampaignContext(IUser<?> user) {
            super(user);
        }
    }

    public static class CampaignData extends GeneralStats<String, CampaignData.Col> {

        enum Col {
            ENEMY_LEVEL,
            ENEMY_STARS,
            ENEMY_RARITY,
            STAMINA_COST,
            IS_MAJOR,
            EXP_REWARD,
            STAGE_ONE,
            STAGE_TWO,
            STAGE_THREE,
            PRIMARY_LOOT,
            SECONDARY_LOOT,
            ENVIRONMENT
        }

        private IntMap<ChapterData> chapters;

        protected CampaignData(String fileName) {
            super(Converter.STRING, (Converter)new EnumConverter<CampaignData.Col>(CampaignData.Col.class));
            parseStats(fileName);
        }

        @Override
        protected void initStats(int statCount, int levelCount) {
            chapters = new IntMap<ChapterData>();
        }

        /**
         * Row keys have the form [chapter]-[node].
         */
        @Override
        protected void saveStat(String key, CampaignData.Col stat, String input) {
            // A key without a "-" leaves parts with one entry, and parts[1] throws; a non-numeric
            // part makes parseInt throw.
            String[] parts = key.split("-");
            saveStat(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), stat, input);
        }

        private void saveStat(int chapter, int nodeIdx, CampaignData.Col stat, String input) {
            // Chapters are created lazily the first time any column of one of their rows is
            // parsed.
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                data = new ChapterData();
                chapters.put(chapter, data);
            }
            switch (stat) {
                case ENEMY_LEVEL:
                    data.setEnemyLevel(nodeIdx, MathHelper.parseInt(input, 1));
                    break;
                case ENEMY_RARITY:
                    data.setEnemyRarity(nodeIdx, PackUtil.tryValueOf(Rarity.class, input, Rarity.WHITE));
                    break;
                case ENEMY_STARS:
                    data.setEnemyStars(nodeIdx, MathHelper.parseInt(input, 1));
                    break;
                case EXP_REWARD:
                    data.setExpReward(nodeIdx, MathHelper.parseInt(input, 6));
                    break;
                case IS_MAJOR:
                    data.setIsMajor(nodeIdx, MathHelper.parseInt(input, 0) != 0);
                    break;
                case STAMINA_COST:
                    data.setStaminaCost(nodeIdx, MathHelper.parseInt(input, 6));
                    break;
                case PRIMARY_LOOT:
                    data.setPrimaryLoot(nodeIdx, input);
                    break;
                case SECONDARY_LOOT:
                    data.setSecondaryLoot(nodeIdx, input);
                    break;
                case STAGE_ONE:
                    data.setStageOneEnemies(nodeIdx, input);
                    break;
                case STAGE_TWO:
                    data.setStageTwoEnemies(nodeIdx, input);
                    break;
                case STAGE_THREE:
                    data.setStageThreeEnemies(nodeIdx, input);
                    break;
                case ENVIRONMENT:
                    data.setEnvironment(nodeIdx, PackUtil.tryValueOf(EnvironmentType.class, input,
                            EnvironmentType.CH1_COMBAT_1));
                    break;
                default:
                    break;
            }
        }

        public Iterable<ChapterData> getChapterData() {
            return chapters.values();
        }

        public int getEnemyLevel(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return 1;
            }
            return data.getEnemyLevel(nodeIdx);
        }

        public Rarity getEnemyRarity(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return Rarity.WHITE;
            }
            return data.getEnemyRarity(nodeIdx);
        }

        public int getEnemyStars(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return 1;
            }
            return data.getEnemyStars(nodeIdx);
        }

        public EnvironmentType getEnvironment(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return EnvironmentType.DEFAULT;
            }
            return data.getEnvironment(nodeIdx);
        }

        public int getExpReward(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return 6;
            }
            return data.getExpReward(nodeIdx);
        }

        public int getNumChapters() {
            // Counts the chapters that appear in the table, which need not match the highest
            // chapter number if numbering has gaps.
            return chapters.size;
        }

        public int getNumLevels(int chapter) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return 0;
            }
            return data.getNumLevels();
        }

        public PrimaryLoot getPrimaryLoot(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return null;
            }
            return data.getPrimaryLoot(nodeIdx);
        }

        public List<ItemType> getSecondaryLoot(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return Collections.emptyList();
            }
            return data.getSecondaryLoot(nodeIdx);
        }

        public List<CampaignUnitInfo> getStageOneEnemies(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return Collections.emptyList();
            }
            return data.getStageOneEnemies(nodeIdx);
        }

        public List<CampaignUnitInfo> getStageThreeEnemies(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return Collections.emptyList();
            }
            return data.getStageThreeEnemies(nodeIdx);
        }

        public List<CampaignUnitInfo> getStageTwoEnemies(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return Collections.emptyList();
            }
            return data.getStageTwoEnemies(nodeIdx);
        }

        public int getStaminaCost(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return 6;
            }
            return data.getStaminaCost(nodeIdx);
        }

        public boolean isMajor(int chapter, int nodeIdx) {
            ChapterData data = chapters.get(chapter);
            if (data == null) {
                return false;
            }
            return data.getIsMajor(nodeIdx);
        }
    }

    public static class ChapterData {
        private static final String BOSS_PREFIX = "[boss]";

        private IntMap<Integer> enemyLevel = new IntMap<Integer>();
        private IntMap<Rarity> enemyRarity;
        private IntMap<Integer> enemyStars = new IntMap<Integer>();
        private IntMap<EnvironmentType> environment;
        private IntMap<Integer> expReward;
        private IntMap<Boolean> isMajor;
        private IntMap<PrimaryLoot> primaryLoot;
        private IntMap<List<ItemType>> secondaryLoot;
        private IntMap<List<CampaignUnitInfo>> stageOneUnits;
        private IntMap<List<CampaignUnitInfo>> stageThreeUnits;
        private IntMap<List<CampaignUnitInfo>> stageTwoUnits;
        private IntMap<Integer> staminaCost = new IntMap<Integer>();

        public ChapterData() {
            isMajor = new IntMap<Boolean>();
            expReward = new IntMap<Integer>();
            stageOneUnits = new IntMap<List<CampaignUnitInfo>>();
            stageTwoUnits = new IntMap<List<CampaignUnitInfo>>();
            stageThreeUnits = new IntMap<List<CampaignUnitInfo>>();
            primaryLoot = new IntMap<PrimaryLoot>();
            secondaryLoot = new IntMap<List<ItemType>>();
            enemyRarity = new IntMap<Rarity>();
            environment = new IntMap<EnvironmentType>();
        }

        /**
         * Parses a comma separated list of item types, skipping unknown entries.
         */
        private static List<ItemType> parseLoot(String input) {
            List<ItemType> result = new ArrayList<>();
            String[] parts = input.split(",");
            for (String part : parts) {
                // Names are trimmed and unknown names are dropped, so "A, ,B" yields only the
                // valid entries and an empty cell gives an empty list.
                ItemType item = PackUtil.tryValueOf(ItemType.class, part.trim(), null);
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }

        /**
         * Parses a comma separated list of unit types; entries starting with the boss prefix are bosses.
         */
        public static List<CampaignUnitInfo> parseUnits(String input) {
            List<CampaignUnitInfo> result = new ArrayList<>();
            String[] parts = input.split(",");
            for (String part : parts) {
                String unitName = part.trim();
                boolean isBoss = false;
                if (unitName.startsWith(BOSS_PREFIX)) {
                    // Removes every occurrence of the prefix, not only the leading one.
                    unitName = unitName.replace(BOSS_PREFIX, "");
                    isBoss = true;
                }
                UnitType unitType = PackUtil.tryValueOf(UnitType.class, unitName.trim(), null);
                if (unitType != null) {
                    result.add(new CampaignUnitInfo(unitType, isBoss));
                }
            }
            return result;
        }

        public int getEnemyLevel(int nodeIdx) {
            if (!enemyLevel.containsKey(nodeIdx)) {
                return 1;
            }
            return enemyLevel.get(nodeIdx);
        }

        public Rarity getEnemyRarity(int nodeIdx) {
            if (!enemyRarity.containsKey(nodeIdx)) {
                return Rarity.WHITE;
            }
            return enemyRarity.get(nodeIdx);
        }

        public int getEnemyStars(int nodeIdx) {
            if (!enemyStars.containsKey(nodeIdx)) {
                return 1;
            }
            return enemyStars.get(nodeIdx);
        }

        public EnvironmentType getEnvironment(int nodeIdx) {
            // A node with no ENVIRONMENT entry gets DEFAULT, not the CH1_COMBAT_1 used when a
            // value that is present fails to parse.
            return environment.get(nodeIdx, EnvironmentType.DEFAULT);
        }

        public int getExpReward(int nodeIdx) {
            if (!expReward.containsKey(nodeIdx)) {
                return 6;
            }
            return expReward.get(nodeIdx);
        }

        public boolean getIsMajor(int nodeIdx) {
            if (!isMajor.containsKey(nodeIdx)) {
                return false;
            }
            return isMajor.get(nodeIdx);
        }

        public int getNumLevels() {
            // Counts the nodes that have an ENEMY_LEVEL entry. Nodes with only other columns are
            // not counted, and every loop over 0 until this count assumes the nodes are numbered
            // from 0 with no gaps.
            return enemyLevel.size;
        }

        public PrimaryLoot getPrimaryLoot(int nodeIdx) {
            // Returns null when the node has no PRIMARY_LOOT column; callers check for it.
            return primaryLoot.get(nodeIdx);
        }

        public List<ItemType> getSecondaryLoot(int nodeIdx) {
            List<ItemType> loot = secondaryLoot.get(nodeIdx);
            if (loot == null) {
                return Collections.emptyList();
            }
            return loot;
        }

        public List<CampaignUnitInfo> getStageOneEnemies(int nodeIdx) {
            List<CampaignUnitInfo> units = stageOneUnits.get(nodeIdx);
            if (units == null) {
                return Collections.emptyList();
            }
            return units;
        }

        public List<CampaignUnitInfo> getStageThreeEnemies(int nodeIdx) {
            List<CampaignUnitInfo> units = stageThreeUnits.get(nodeIdx);
            if (units == null) {
                return Collections.emptyList();
            }
            return units;
        }

        public List<CampaignUnitInfo> getStageTwoEnemies(int nodeIdx) {
            List<CampaignUnitInfo> units = stageTwoUnits.get(nodeIdx);
            if (units == null) {
                return Collections.emptyList();
            }
            return units;
        }

        public int getStaminaCost(int nodeIdx) {
            if (!staminaCost.containsKey(nodeIdx)) {
                return 6;
            }
            return staminaCost.get(nodeIdx);
        }

        public void setEnemyLevel(int nodeIdx, int value) {
            enemyLevel.put(nodeIdx, value);
        }

        public void setEnemyRarity(int nodeIdx, Rarity rarity) {
            enemyRarity.put(nodeIdx, rarity);
        }

        public void setEnemyStars(int nodeIdx, int value) {
            enemyStars.put(nodeIdx, value);
        }

        public void setEnvironment(int nodeIdx, EnvironmentType type) {
            environment.put(nodeIdx, type);
        }

        public void setExpReward(int nodeIdx, int value) {
            expReward.put(nodeIdx, value);
        }

        public void setIsMajor(int nodeIdx, boolean value) {
            isMajor.put(nodeIdx, value);
        }

        public void setPrimaryLoot(int nodeIdx, String input) {
            primaryLoot.put(nodeIdx, new PrimaryLoot(parseLoot(input)));
        }

        public void setSecondaryLoot(int nodeIdx, String input) {
            secondaryLoot.put(nodeIdx, parseLoot(input));
        }

        public void setStageOneEnemies(int nodeIdx, String input) {
            stageOneUnits.put(nodeIdx, parseUnits(input));
        }

        public void setStageThreeEnemies(int nodeIdx, String input) {
            stageThreeUnits.put(nodeIdx, parseUnits(input));
        }

        public void setStageTwoEnemies(int nodeIdx, String input) {
            stageTwoUnits.put(nodeIdx, parseUnits(input));
        }

        public void setStaminaCost(int nodeIdx, int value) {
            staminaCost.put(nodeIdx, value);
        }
    }

    public static class ExtraDrops extends RPGDropTableStats<CampaignContext> {
        public ExtraDrops() {
            super("extraCampaignDrops.tab", createCode());
        }

        private static UserContextDTCode<CampaignContext> createCode() {
            UserContextDTCode<CampaignContext> code = new UserContextDTCode<>("ROOT", DISPLAY_NODE, DISPLAY_SET_NODE);

            code.addVariable("NodeNumber", new DropTableVariable<CampaignContext>() {
                @Override
                protected final Set<String> generateAllPossibleValues() {
                    Set<String> values = new HashSet<>();
                    // NodeNumber may take 0 to 18, both ends included.
                    for (int i = 0; i <= 18; i++) {
                        values.add(Integer.toString(i));
                    }
                    return values;
                }

                @Override
                public final String evaluate(CampaignContext context) {
                    return Integer.toString(context.node);
                }
            });
            
            code.addVariable("ChapterNumber", new DropTableVariable<CampaignContext>() {
                @Override
                protected final Set<String> generateAllPossibleValues() {
                    Set<String> values = new HashSet<>();
                    // Chapter values always come from the NORMAL campaign's chapter count, even in
                    // the expert table.
                    int maxChapters = getMaxNumChapters(CampaignType.NORMAL);
                    for (int i = 0; i < maxChapters; i++) {
                        values.add(Integer.toString(i));
                    }
                    return values;
                }

                @Override
                public final String evaluate(CampaignContext context) {
                    return Integer.toString(context.chapter);
                }
            });
            
            code.addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());

            return code;
        }
    }

    public static class ExtraDropsExpert extends RPGDropTableStats<CampaignContext> {
        public ExtraDropsExpert() {
            super("extraCampaignDropsExpert.tab", createCode());
        }

        private static UserContextDTCode<CampaignContext> createCode() {
            UserContextDTCode<CampaignContext> code = new UserContextDTCode<>("ROOT", DISPLAY_NODE, DISPLAY_SET_NODE);

            code.addVariable("NodeNumber", new DropTableVariable<CampaignContext>() {
                @Override
                protected final Set<String> generateAllPossibleValues() {
                    Set<String> values = new HashSet<>();
                    for (int i = 0; i <= 18; i++) {
                        values.add(Integer.toString(i));
                    }
                    return values;
                }

                @Override
                public final String evaluate(CampaignContext context) {
                    return Integer.toString(context.node);
                }
            });
            
            code.addVariable("ChapterNumber", new DropTableVariable<CampaignContext>() {
                @Override
                protected final Set<String> generateAllPossibleValues() {
                    Set<String> values = new HashSet<>();
                    // Like ExtraDrops, this uses the NORMAL chapter count, not the EXPERT one.
                    int maxChapters = getMaxNumChapters(CampaignType.NORMAL);
                    for (int i = 0; i < maxChapters; i++) {
                        values.add(Integer.toString(i));
                    }
                    return values;
                }

                @Override
                public final String evaluate(CampaignContext context) {
                    return Integer.toString(context.chapter);
                }
            });
            
            code.addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());

            return code;
        }
    }

    static {
        // The key maps must exist before any getKeyForLevel call, so they are filled before the
        // instances below are built.
        CAMPAIGN_KEYS = new HashMap<>();
        for (CampaignType type : CampaignType.valuesCached()) {
            CAMPAIGN_KEYS.put(type, new IntMap<String>());
        }
        // Order matters: ExtraDrops reads the NORMAL chapter count and the rune table while it is
        // being built, so CAMPAIGN_STATS, which is initialized first, has to be ready by then.
        INSTANCE = new CampaignStats();
        RESET_INSTANCE = new EliteResetStats();
        // Both reset instances parse the same file, so the expert reset costs match the elite
        // ones.
        RESET_EXPERT_INSTANCE = new EliteResetStats();
        EXTRA_DROPS = new ExtraDrops();
        EXTRA_DROPS_EXPERT = new ExtraDropsExpert();

        EXPERT_URL = "EXPERT";
        ELITE_URL = "ELITE";
        NORMAL_URL = "NORMAL";
    }

    /**
     * Guards the collection of primary loot to handle situations where multiple threads want to use the alternate soul stone loot at the
     * same time.
     */
    static class PrimaryLoot {

        static class PrimaryLootInternal {

            private boolean containsSoulStone = false;
            private final List<ItemType> loot;

            public PrimaryLootInternal(List<ItemType> base) {
                this.loot = base;
            }

            /**
             * Returns the same per-thread list on every call, so a caller that keeps the result
             * sees it change on that thread's next call.
             */
            public List<ItemType> getItems(ItemType soulStoneReward) {
                if (containsSoulStone) {
                    // Remove the soul stone added on this thread's previous call before adding the
                    // new one, so the list holds at most one appended stone and never grows across
                    // calls.
                    loot.remove(loot.size() - 1);
                    containsSoulStone = false;
                }
                if (soulStoneReward != null) {
                    loot.add(soulStoneReward);
                    containsSoulStone = true;
                }
                return loot;
            }

        }

        private final List<ItemType> baseLoot;
        /**
         * One holder per thread: two threads asking for different soul stones at once each get
         * their own list instead of racing on one shared list.
         */
        private final ThreadLocal<PrimaryLootInternal> lootHolder = new ThreadLocal<PrimaryLootInternal>() {
            @Override
            protected PrimaryLootInternal initialValue() {
                // Each thread gets its own copy of the base list, so appending a soul stone on one
                // thread never shows up in another thread's loot.
                return new PrimaryLootInternal(new ArrayList<>(baseLoot));
            }
        };

        public PrimaryLoot(List<ItemType> baseLoot) {
            this.baseLoot = baseLoot;
        }

        /**
         * Passing null clears any stone added earlier on this thread and returns just the base
         * loot.
         */
        public List<ItemType> getItems(ItemType soulStoneReward) {
            return lootHolder.get().getItems(soulStoneReward);
        }

    }

    private static class RuneSource {

        RuneData rune;
        CampaignLevel level;
    }

    private Map<ItemType, Array<CampaignLevel>> itemLootSources = null;
    private Array<RuneSource> runeLootSources = null;

    public static void clearItemLootSources() {
        INSTANCE.itemLootSources = null;
    }

    /**
     * Makes the url for a level.
     * <p>
     * The scheme is [scheme]:campaign/[campaigntype]/[chapter]/[level]/[displayLoot]
     */
    public static String createCampaignLevelURL(CampaignType type, int chapter, int level, ItemType displayLoot) {
        String r = "";
        switch (type) {
            case ELITE:
                r = ELITE_URL;
                break;
            case EXPERT:
                r = EXPERT_URL;
                break;
            case NORMAL:
                r = NORMAL_URL;
                break;
            default:
                break;
        }
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. A null displayLoot
        // leaves the last path segment empty, and an unknown type leaves the type segment empty.
        return String.format(Locale.ENGLISH, "examplestudio-rpg:campaign/%1$s/%2$d/%3$d/%4$s", r, chapter, level, displayLoot == null ? ""
                : displayLoot.name());
    }

    public static CampaignStats get() {
        return INSTANCE;
    }

    public static UnitType getBossType(CampaignType type, int chapter, int level) {
        // Stages are searched from the third down to the first, so a boss in a later stage wins.
        // Returns null if no stage marks a boss.
        List<CampaignUnitInfo> dataList = CAMPAIGN_STATS.get(type).getStageThreeEnemies(chapter, level);
        for (CampaignUnitInfo info : dataList) {
            if (info.isBoss()) {
                return info.getType();
            }
        }
        dataList = CAMPAIGN_STATS.get(type).getStageTwoEnemies(chapter, level);
        for (CampaignUnitInfo info : dataList) {
            if (info.isBoss()) {
                return info.getType();
            }
        }
        dataList = CAMPAIGN_STATS.get(type).getStageOneEnemies(chapter, level);
        for (CampaignUnitInfo info : dataList) {
            if (info.isBoss()) {
                return info.getType();
            }
        }
        return null;
    }

    public static String getChapterName(int chapter) {
        return DisplayStringUtil.getChapterString(chapter);
    }

    public static Collection<CampaignData> getChapterStats() {
        return CAMPAIGN_STATS.values();
    }

    public static int getEnemyLevel(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).getEnemyLevel(chapter, nodeIdx);
    }

    public static Rarity getEnemyRarity(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).getEnemyRarity(chapter, nodeIdx);
    }

    public static int getEnemyStars(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).getEnemyStars(chapter, nodeIdx);
    }

    /**
     * Gets the full set of all enemies for a level.
     */
    public static Set<UnitType> getEnemyTypes(CampaignType type, int chapter, int levelIdx) {
        Set<UnitType> r = EnumSet.noneOf(UnitType.class);
        List<CampaignUnitInfo> items;
        for (int i = 0; i < 3; i++) {
            items = getStageEnemies(type, chapter, levelIdx, i);
            for (CampaignUnitInfo info : items) {
                r.add(info.getType());
            }
        }
        return r;
    }

    public static EnvironmentType getEnvironmentType(int chapter, int levelIdx) {
        return CAMPAIGN_STATS.get(CampaignType.NORMAL).getEnvironment(chapter, levelIdx);
    }

    /**
     * Gets the exp reward for a level.
     */
    public static int getExpReward(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).getExpReward(chapter, nodeIdx);
    }

    /**
     * Gets the ItemType this level will reward.
     */
    public static ItemType getExpertReward(CampaignType type, int chapter, int levelIdx) {
        if (type != CampaignType.EXPERT) {
            return null;
        }
        // Returns the first primary item, turned into its shard type when one exists. Non-expert
        // campaigns, and nodes with no loot, give null.
        for (ItemType base : getPrimaryLoot(type, chapter, levelIdx)) {
            ItemType shard = ItemStats.getShardItemType(base);
            if (shard != ItemType.DEFAULT) {
                base = shard;
            }
            if (base != null) {
                return base;
            }
        }
        return null;
    }

    public static String getKeyForLevel(CampaignType type, int chapter, int nodeIdx) {
        IntMap<String> keys = CAMPAIGN_KEYS.get(type);
        // Packs chapter into the high 16 bits and node into the low 16, e.g. chapter 2, node 5
        // gives (2 << 16) | 5 = 131077. A node of 65536 or more would overlap the chapter bits and
        // share a key.
        int code = (chapter << 16) | nodeIdx;
        // Keys are built once per level and cached, so repeated lookups return the same String
        // instance.
        String k = keys.get(code, null);
        if (k == null) {
            k = type.name() + "_ch" + chapter + "_lvl" + nodeIdx;
            keys.put(code, k);
        }
        return k;
    }

    public static String getLevelName(CampaignType type, int chapter, int nodeIdx) {
        return DisplayStringUtil.getCampaignLevelString(type, chapter, nodeIdx);
    }

    public static Collection<CampaignLevel> getLevelsWithLoot(ItemType type) {
        // Special case for soul stones, we do this by level
        if (ItemStats.getCategory(type) == ItemCategory.STONE) {
            return ContentHelper.getStats().getLevelsWithStone(type);
        }
        // Built lazily on first use and reused until clearItemLootSources drops it. The
        // check-then-build is not synchronized.
        if (INSTANCE.itemLootSources == null) {
            INSTANCE.initItemLootSources();
        }
        // We don't do this by level for anything else
        Array<CampaignLevel> srcs = INSTANCE.itemLootSources.get(type);
        if (srcs == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(srcs.toArray(CampaignLevel.class));
    }

    public static void getLevelsWithLoot(IRune rune, IUser<?> user, List<CampaignLevel> output) {
        // Built once from the first caller's user. Later calls reuse that result even when a
        // different user is passed.
        if (INSTANCE.runeLootSources == null) {
            INSTANCE.initRuneLootSources(user);
        }
        for (RuneSource src : INSTANCE.runeLootSources) {
            if (HowToGetHelper.runeMatches(rune, src.rune)) {
                output.add(src.level);
            }
        }
    }

    public static int getMaxNumChapters(CampaignType type) {
        return CAMPAIGN_STATS.get(type).getNumChapters();
    }

    /**
     * Converts a level number to a node index. Campaigns that skip minor levels use three nodes per level.
     */
    public static int getNodeIndexFromLevel(CampaignType campaignType, int playerLevel) {
        // Example: with minor levels skipped, level 4 maps to node 12; in NORMAL it stays at node
        // 4.
        int levelMul = shouldSkipMinorLevel(campaignType) ? 3 : 1;
        return playerLevel * levelMul;
    }

    public static int getNumChapters(CampaignType type) {
        int value = CAMPAIGN_STATS.get(type).getNumChapters();
        int numChapters;
        if (type == CampaignType.EXPERT) {
            numChapters = ContentHelper.getStats().getNumExpertChaptersAvailable();
        } else {
            numChapters = ContentHelper.getStats().getNumChaptersAvailable();
        }
        // Limited by both the table's chapter count and the chapters the content makes available.
        return Math.min(value, numChapters);
    }

    public static int getNumLevels(CampaignType type, int chapter) {
        return CAMPAIGN_STATS.get(type).getNumLevels(chapter);
    }
    
    /**
     * @return The number of nodes in the chapter, counting the minor nodes that are skipped.
     */
    public static int getNumLevelsIncludingMinor(CampaignType campaignType, int chapter) {
        return getNodeIndexFromLevel(campaignType, getNumLevels(campaignType, chapter));
    }

    /**
     * Gets possible loot to display, can be different than what is rewarded.
     */
    public static List<RewardDrop> getPossibleExtraLoot(IUser<?> user, int chapter, int node, CampaignType type) {
        List<DropItem> result;
        CampaignContext dtContext = new CampaignContext(user);
        dtContext.chapter = chapter;
        dtContext.node = node;

        // The drop tables are shared, so rolls are made while holding the table's monitor, which
        // serializes concurrent rolls on the same table.
        switch (type) {
            case EXPERT:
                synchronized (EXTRA_DROPS_EXPERT) {
                    // Rolls only the DISPLAY node with the shared random, so the result is for
                    // display and is not what the player actually receives.
                    result = EXTRA_DROPS_EXPERT.getTable().roll(DISPLAY_NODE, dtContext, SeededRandom.getDefault());
                }
                break;
            default:
                synchronized (EXTRA_DROPS) {
                    result = EXTRA_DROPS.getTable().roll(DISPLAY_NODE, dtContext, SeededRandom.getDefault());
                }
                break;
        }

        return RewardHelper.convert(user, result, false);
    }

    /**
     * Gets the primary loot for a level.
     */
    public static List<ItemType> getPrimaryLoot(CampaignType type, int chapter, int nodeIdx) {
        PrimaryLoot loot = CAMPAIGN_STATS.get(type).getPrimaryLoot(chapter, nodeIdx);
        if (loot != null) {
            // ELITE levels append that chapter's soul stone. The returned list belongs to this
            // thread and changes on its next call.
            return loot.getItems(getSoulStoneReward(type, chapter, nodeIdx));
        }
        return Collections.emptyList();
    }

    public static int getResetCost(int level) {
        // The table is read at level + 1, so level 0 reads the cost[1] row. The array holds
        // statCount + 1 entries, and a level outside the parsed rows throws.
        int r = RESET_INSTANCE.cost[level + 1];
        return r;
    }

    public static String getResetKeyForLevel(int chapter, int nodeIdx) {
        return "RESET_ELITE_ch" + chapter + "_lvl" + nodeIdx;
    }

    public static RuneSetType getRuneSetType(IUser<?> user, int chapter, CampaignType type) {
        List<DropItem> result;
        CampaignContext dtContext = new CampaignContext(user);
        // The node is left at 0; only the chapter goes into the roll.
        dtContext.chapter = chapter;

        switch (type) {
            case EXPERT:
                synchronized (EXTRA_DROPS_EXPERT) {
                    result = EXTRA_DROPS_EXPERT.getTable().roll(DISPLAY_NODE, dtContext, SeededRandom.getDefault());
                }
                break;
            default:
                synchronized (EXTRA_DROPS) {
                    result = EXTRA_DROPS.getTable().roll(DISPLAY_NODE, dtContext, SeededRandom.getDefault());
                }
                break;
        }

        if (result.isEmpty()) {
            return null;
        }
        // Only the first display result is used. An "OFFERING_" marker is stripped before it is
        // parsed as a rune set name, and an unknown name gives null.
        String parseString = result.get(0).getId();
        if (parseString.indexOf("OFFERING_") != -1) {
            parseString = parseString.replace("OFFERING_", "");
        }
        RuneSetType returnType;
        returnType = PackUtil.tryValueOf(RuneSetType.class, parseString, null);
        return returnType;
    }

    /**
     * Gets the secondary loot for a level.
     */
    public static List<ItemType> getSecondaryLoot(CampaignType type, int chapterIdx, int nodeIdx) {
        List<ItemType> l = CAMPAIGN_STATS.get(type).getSecondaryLoot(chapterIdx, nodeIdx);
        return l != null ? l : Collections.<ItemType> emptyList();
    }

    public static ItemType getSoulStoneReward(CampaignType type, int chapter, int node) {
        if (type == CampaignType.ELITE) {
            return ContentHelper.getStats().getCampaignSoulStone(chapter, node);
        }
        return null;
    }

    public static List<CampaignUnitInfo> getStageEnemies(CampaignType type, int chapter, int nodeIdx, int stageIdx) {
        List<CampaignUnitInfo> data = null;
        // Stage indices run 0 to 2; anything else gives an empty list.
        if (stageIdx == 0) {
            data = CAMPAIGN_STATS.get(type).getStageOneEnemies(chapter, nodeIdx);
        } else if (stageIdx == 1) {
            data = CAMPAIGN_STATS.get(type).getStageTwoEnemies(chapter, nodeIdx);
        } else if (stageIdx == 2) {
            data = CAMPAIGN_STATS.get(type).getStageThreeEnemies(chapter, nodeIdx);
        }
        if (data != null) {
            return data;
        }
        return Collections.emptyList();
    }

    public static int getStaminaCost(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).getStaminaCost(chapter, nodeIdx);
    }

    public static List<UnitData> getThirdStageEnemyData(CampaignType type, int chapter, int nodeIdx) {
        // Bosses are always listed, while each non-boss type appears only once, however many times
        // it is listed.
        Set<UnitType> nonBossUnits = new HashSet<>();
        List<UnitData> result = new ArrayList<>();
        List<CampaignUnitInfo> dataList = getStageEnemies(type, chapter, nodeIdx, 2);
        for (CampaignUnitInfo info : dataList) {
            if (info.isBoss()) {
                UnitData data = new UnitData();
                data.setIsBoss(true);
                data.setType(info.getType());
                data.setLevel(getEnemyLevel(type, chapter, nodeIdx));
                data.setRarity(getEnemyRarity(type, chapter, nodeIdx));
                data.setStars(getEnemyStars(type, chapter, nodeIdx));
                result.add(data);
            } else if (!nonBossUnits.contains(info.getType())) {
                nonBossUnits.add(info.getType());
                UnitData data = new UnitData();
                data.setType(info.getType());
                data.setLevel(getEnemyLevel(type, chapter, nodeIdx));
                data.setRarity(getEnemyRarity(type, chapter, nodeIdx));
                data.setStars(getEnemyStars(type, chapter, nodeIdx));
                result.add(data);
            }
        }
        return result;
    }
    
    private void initItemLootSources() {
        itemLootSources = new EnumMap<ItemType, Array<CampaignLevel>>(ItemType.class);

        int maxNormalChapters = getNumChapters(CampaignType.NORMAL);
        int maxExpertChapters = getNumChapters(CampaignType.EXPERT);

        int chapterNum = 0;
        for (ChapterData chapter : CAMPAIGN_STATS.get(CampaignType.NORMAL).getChapterData()) {
            // Chapters are numbered by iteration order, which assumes the map yields them in
            // ascending key order from 0.
            if (chapterNum == maxNormalChapters) {
                break;
            }
            for (int i = 0; i < chapter.getNumLevels(); ++i) {
                // Only major nodes are indexed as loot sources.
                if (!chapter.getIsMajor(i)) {
                    continue;
                }

                CampaignLevel level = new CampaignLevel(GameMode.CAMPAIGN, chapterNum, i);

                // Primary loot
                PrimaryLoot primaryLoot = chapter.getPrimaryLoot(i);
                if (primaryLoot != null) {
                    // null asks for the base loot without a soul stone.
                    for (ItemType item : primaryLoot.getItems(null)) {
                        Array<CampaignLevel> list = itemLootSources.get(item);
                        if (list == null) {
                            list = new Array<CampaignLevel>();
                            list.add(level);
                            itemLootSources.put(item, list);
                        } else {
                            list.add(level);
                        }
                    }
                }

                // Extra loot
                if (RPG.app.getYourUser() != null) {
                    for (RewardDrop drop : getPossibleExtraLoot(RPG.app.getYourUser(), chapterNum, i, CampaignType.NORMAL)) {
                        if (drop.itemType != null && drop.itemType != ItemType.DEFAULT) {
                            ItemType item = drop.itemType;
                            Array<CampaignLevel> list = itemLootSources.get(item);
                            if (list == null) {
                                list = new Array<CampaignLevel>();
                                itemLootSources.put(item, list);
                            }
                            list.add(level);
                            // Normal extra drops are also listed as coming from the same elite
                            // chapter and node.
                            list.add(new CampaignLevel(GameMode.ELITE_CAMPAIGN, chapterNum, i));
                        }
                    }
                    if (chapterNum < maxExpertChapters) {
                        for (RewardDrop drop : getPossibleExtraLoot(RPG.app.getYourUser(), chapterNum, i, CampaignType.EXPERT)) {
                            if (drop.itemType != null && drop.itemType != ItemType.DEFAULT) {
                                ItemType item = drop.itemType;
                                Array<CampaignLevel> list = itemLootSources.get(item);
                                if (list == null) {
                                    list = new Array<CampaignLevel>();
                                    itemLootSources.put(item, list);
                                }
                                list.add(new CampaignLevel(GameMode.EXPERT_CAMPAIGN, chapterNum, i));
                            }
                        }
                    }
                }
            }
            chapterNum++;
        }

        // Soul stones (by level)
        int maxEliteChapters = getNumChapters(CampaignType.ELITE);
        chapterNum = 0;
        for (ChapterData chapter : CAMPAIGN_STATS.get(CampaignType.ELITE).getChapterData()) {
            if (chapterNum == maxEliteChapters) {
                break;
            }
            // Elite and expert nodes go in steps of three, the major nodes under the skip-minor
            // scheme, out to getNumLevels() * 3.
            for (int i = 0; i < chapter.getNumLevels() * 3; i += 3) {
                if (!chapter.getIsMajor(i)) {
                    continue;
                }

                CampaignLevel level = new CampaignLevel(GameMode.ELITE_CAMPAIGN, chapterNum, i);

                PrimaryLoot primaryLoot = chapter.getPrimaryLoot(i);
                if (primaryLoot != null) {
                    for (ItemType item : primaryLoot.getItems(null)) {
                        // Only soul stones are taken from elite primary loot here.
                        if (ItemStats.getCategory(item) == ItemCategory.STONE) {
                            Array<CampaignLevel> list = itemLootSources.get(item);
                            if (list == null) {
                                list = new Array<CampaignLevel>();
                                list.add(level);
                                itemLootSources.put(item, list);
                            } else {
                                list.add(level);
                            }
                        }
                    }
                }

            }
            chapterNum++;
        }

        // Expert reward (by level)
        chapterNum = 0;
        maxExpertChapters = getNumChapters(CampaignType.EXPERT);
        for (ChapterData chapter : CAMPAIGN_STATS.get(CampaignType.EXPERT).getChapterData()) {
            if (chapterNum == maxExpertChapters) {
                break;
            }
            for (int i = 0; i < chapter.getNumLevels() * 3; i += 3) {
                if (!chapter.getIsMajor(i)) {
                    continue;
                }

                CampaignLevel level = new CampaignLevel(GameMode.EXPERT_CAMPAIGN, chapterNum, i);

                PrimaryLoot primaryLoot = chapter.getPrimaryLoot(i);
                if (primaryLoot != null) {
                    for (ItemType item : primaryLoot.getItems(null)) {
                        Array<CampaignLevel> list = itemLootSources.get(item);
                        if (list == null) {
                            list = new Array<CampaignLevel>();
                            list.add(level);
                            itemLootSources.put(item, list);
                        } else {
                            list.add(level);
                        }
                    }
                }
            }
            chapterNum++;
        }
    }

    private void initRuneLootSources(IUser<?> user) {
        runeLootSources = new Array<RuneSource>();
        int maxNormalChapters = getNumChapters(CampaignType.NORMAL);
        int chapterNum = 0;
        for (ChapterData chapter : CAMPAIGN_STATS.get(CampaignType.NORMAL).getChapterData()) {
            if (chapterNum == maxNormalChapters) {
                break;
            }
            for (int i = 0; i < chapter.getNumLevels(); ++i) {
                if (!chapter.getIsMajor(i)) {
                    continue;
                }

                CampaignLevel level = new CampaignLevel(GameMode.CAMPAIGN, chapterNum, i);
                // Extra loot
                for (RewardDrop drop : getPossibleExtraLoot(user, chapterNum, i, CampaignType.NORMAL)) {
                    // Only the first rune of each drop is recorded.
                    if (drop.rune.size() > 0) {
                        RuneSource src = new RuneSource();
                        src.rune = drop.rune.get(0);
                        src.level = level;
                        runeLootSources.add(src);
                    }
                }
            }
            chapterNum++;
        }
    }

    public static boolean isMajorLevel(CampaignType type, int chapter, int nodeIdx) {
        return CAMPAIGN_STATS.get(type).isMajor(chapter, nodeIdx);
    }

    public static List<RewardDrop> rollExtraLoot(IUser<?> user, CampaignType type, int chapter, int nodeIdx, Map<RewardDrop, Float> rewardMap, SpecialEventsHelper.GameModeMultipliers modifiers) {
        // Add extra loot
        List<DropItem> result;
        List<RewardDrop> rewards;
        GameMode gameMode = CampaignHelper.getCampaignGameMode(type);
        CampaignContext dtContext = new CampaignContext(user);
        dtContext.chapter = chapter;
        dtContext.node = nodeIdx;
        // Uses the user's seeded LOOT random, so the results are reproducible for that seed,
        // unlike the display rolls.
        Random random = user.getRandom(RandomSeedType.LOOT);
        switch (type) {
            case EXPERT:
                synchronized (EXTRA_DROPS_EXPERT) {
                    result = EXTRA_DROPS_EXPERT.getTable().roll(dtContext, random);
                }
                break;
            default:
                synchronized (EXTRA_DROPS) {
                    result = EXTRA_DROPS.getTable().roll(dtContext, random);
                }
                break;
        }
        rewards = RewardHelper.convert(user, result, false, gameMode, modifiers, rewardMap);

        // Elite and expert roll the whole table a second time with the same random and merge that
        // into the first roll's rewards.
        if (type == CampaignType.ELITE || type == CampaignType.EXPERT) {
            List<DropItem> items = null;
            switch (type) {
                case EXPERT:
                    synchronized (EXTRA_DROPS_EXPERT) {
                        items = EXTRA_DROPS_EXPERT.getTable().roll(dtContext, random);
                    }
                    break;
                default:
                    synchronized (EXTRA_DROPS) {
                        items = EXTRA_DROPS.getTable().roll(dtContext, random);
                    }
                    break;
            }

            List<RewardDrop> moreRewards = RewardHelper.convert(user, items, false, gameMode, modifiers, rewardMap);
            RewardHelper.mergeRewards(rewards, moreRewards);
        }

        for (RewardDrop reward : rewards) {
            if (!RuneHelper.ALL_RUNE_OFFERINGS.contains(reward.itemType)) {
                continue;
            }
            // The chance is a percentage from 0 to 100. The roll is made per offering reward, and
            // a hit doubles the quantity with a shift, e.g. 3 becomes 6.
            if (random.nextInt(100) < VIPStats.getValue(user.getVIPLevel(), VIPFeature.DOUBLE_RUNE_OFFERING_CHANCE)) {
                reward.quantity = reward.quantity << 1;
            }
        }
        return rewards;
    }

    /**
     * Elite and expert leave out minor nodes, so their levels sit at node indices that are
     * multiples of three.
     */
    public static boolean shouldSkipMinorLevel(CampaignType type) {
        switch (type) {
            case EXPERT:
            case ELITE:
                return true;
            case NORMAL:
            default:
                return false;
        }
    }
}
