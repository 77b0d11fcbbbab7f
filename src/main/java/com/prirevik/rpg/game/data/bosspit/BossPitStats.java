/*
 * Serves boss pit data from three tables: per boss, difficulty and phase enemy level, rarity,
 * stars, gold and XP (ExtraStats); per boss and phase skills, hero tags, an HP-to-progress value
 * and a time amount (BattleStats); and a reward drop table (RewardStats). The static getters walk
 * nested maps keyed by boss type, then difficulty or phase. Loot methods fill a RewardsContext
 * whose fields feed the drop table variables, and every roll holds the lock on REWARD_STATS.
 * Per-phase display ranges come from a forced-minimum roll followed by a forced-maximum roll and
 * are memoized in POSSIBLE_LOOT_CACHE, which RewardStats rebuilds on each table load.
 */
package com.prirevik.rpg.game.data.bosspit;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HeroTagPrefix;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class BossPitStats
{
    /**
     * Maps boss type to phase to difficulty to item ranges. It is declared above REWARD_STATS so
     * it is already assigned if RewardStats loads its table during construction, since static
     * fields initialize in textual order. Only boss types from BossPitHelper.getBossTypes() and
     * phases 0 to 2 get inner maps, so getPhasePossibleLoot expects those keys.
     */
    private static final Map<UnitType, Map<Integer, Map<ModeDifficulty, List<ItemLootRange>>>> POSSIBLE_LOOT_CACHE = new EnumMap<>(UnitType.class);
    
    /**
     * BattleStats and ExtraStats parse their tables inside their constructors, so that data is
     * loaded when this class initializes.
     */
    public static final BattleStats BATTLE_STATS = new BattleStats();
    public static final RewardStats REWARD_STATS = new RewardStats();
    public static final ExtraStats EXTRA_STATS = new ExtraStats();
    
    /**
     * Named roots passed to RewardsCode together with "ROOT". rollLoot rolls without naming a
     * root, while the two display methods roll these roots by name.
     */
    private static final String MAIN_DISPLAY_ROOT_NAME = "MAIN_DISPLAY";
    private static final String SUB_DISPLAY_ROOT_NAME = "DISPLAY";
    
    
    /**
     * Lookup goes type, then difficulty, then phase. A phase with no row gives null, and unboxing
     * it to int throws a NullPointerException, so callers must pass phases the table defines. The
     * gold, XP and stars getters follow the same rule.
     */
    public static int getEnemyLevel(UnitType type, ModeDifficulty difficulty, int phase)
    {
        return EXTRA_STATS.levels.get(type).get(difficulty).get(phase);
    }
    
    /**
     * Unlike the int getters, a missing phase here returns null rather than failing on unboxing.
     */
    public static Rarity getEnemyRarity(UnitType type, ModeDifficulty difficulty, int phase)
    {
        return EXTRA_STATS.rarity.get(type).get(difficulty).get(phase);
    }
    
    public static int getEnemyStars(UnitType type, ModeDifficulty difficulty, int phase)
    {
        return EXTRA_STATS.stars.get(type).get(difficulty).get(phase);
    }
    
    public static int getGoldReward(UnitType type, ModeDifficulty difficulty, int phase)
    {
        return EXTRA_STATS.gold.get(type).get(difficulty).get(phase);
    }
    
    public static int getHeroXP(UnitType type, ModeDifficulty difficulty, int phase)
    {
        return EXTRA_STATS.xp.get(type).get(difficulty).get(phase);
    }
    
    /**
     * Battle values are keyed by type and phase only; difficulty plays no part.
     */
    public static float getAmountOfTime(UnitType type, int phase)
    {
        return BATTLE_STATS.amountOfTime.get(type).get(phase);
    }
    
    public static float getHpToProgress(UnitType type, int phase)
    {
        return BATTLE_STATS.hpToProgress.get(type).get(phase);
    }
    
    /**
     * toArray(SkillType.class) copies the stored libGDX Array into a new typed array, so the
     * returned fixed-size list does not share storage with the table, and add or remove on it
     * throws UnsupportedOperationException.
     */
    public static Collection<SkillType> getSkills(UnitType type, int phase)
    {
        return Arrays.asList(BATTLE_STATS.skills.get(type).get(phase).toArray(SkillType.class));
    }
    
    /**
     * Returns the stored map itself, so changes to it alter what later lookups see. If the phase
     * was parsed with a TAGS column, every prefix has an Array, possibly empty.
     */
    public static Map<HeroTagPrefix, Array<HeroTag>> getTags(UnitType type, int phase)
    {
        return BATTLE_STATS.tags.get(type).get(phase);
    }
    
    /**
     * A tag counts as good when it is listed under REQUIRES, REQUIRES_ONE or WEAK_TO. contains
     * with identity false compares by equals. The get calls never return null for a parsed phase,
     * because TAGS parsing puts an Array under every prefix.
     */
    public static boolean isTagGood(UnitType type, int phase, HeroTag tag)
    {
        Map<HeroTagPrefix, Array<HeroTag>> tags = BATTLE_STATS.tags.get(type).get(phase);
        if (tags.get(HeroTagPrefix.REQUIRES).contains(tag, false))
        {
            return true;
        }
        if (tags.get(HeroTagPrefix.REQUIRES_ONE).contains(tag, false))
        {
            return true;
        }
        if (tags.get(HeroTagPrefix.WEAK_TO).contains(tag, false))
        {
            return true;
        }
        return false;
    }
    
    /**
     * True when the tag appears under any prefix at all, including prefixes that isTagGood
     * ignores.
     */
    public static boolean isTagRelevant(UnitType type, int phase, HeroTag tag)
    {
        Map<HeroTagPrefix, Array<HeroTag>> tags = BATTLE_STATS.tags.get(type).get(phase);
        for (HeroTagPrefix prefix : HeroTagPrefix.values())
        {
            if (tags.get(prefix).contains(tag, false))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Fills the whole context, so the BOSS, PHASE and DIFFICULTY variables can evaluate, and
     * vipLevel decides MaxQuantity. Both force flags stay false, so MinQuantity is false. The
     * default root is rolled with the user's BOSS_PIT_LOOT random stream, and the drops are then
     * converted for GameMode.BOSS_PIT.
     */
    public static List<RewardDrop> rollLoot(IUser<?> user, UnitType type, int phase, ModeDifficulty difficulty)
    {
        RewardsContext context = new RewardsContext(user);
        context.bossType = type;
        context.difficulty = difficulty;
        context.phase = phase;
        context.vipLevel = user.getVIPLevel();
        List<DropItem> rewards;
        // All rolls in this class lock REWARD_STATS, so concurrent callers take turns on the
        // single shared table.
        synchronized(REWARD_STATS)
        {
            rewards = REWARD_STATS.getTable().roll(context, user.getRandom(RandomSeedType.BOSS_PIT_LOOT));
            
        }
        return RewardHelper.convert(user, rewards, false, GameMode.BOSS_PIT);
    }
    
    /**
     * Only bossType is set here (phase stays 0, difficulty null and vipLevel 0). The MAIN_DISPLAY
     * root is rolled with the default random on every call, with no caching. Ids that don't match
     * an ItemType become ItemType.DEFAULT.
     */
    public static List<ItemType> getBossPossibleLoot(UnitType type, IUser<UnitData> user)
    {
        RewardsContext context = new RewardsContext(user);
        context.bossType = type;
        List<DropItem> rewards;
        synchronized(REWARD_STATS)
        {
            rewards = REWARD_STATS.getTable().roll(MAIN_DISPLAY_ROOT_NAME, context, com.prirevik.common.random.SeededRandom.getDefault());
        }
        List<ItemType> returnVal = new ArrayList<>(rewards.size());
        for (DropItem reward : rewards)
        {
            returnVal.add(PackUtil.tryValueOf(ItemType.class, reward.getId(), ItemType.DEFAULT));
        }
        return returnVal;
    }
    
    /**
     * Returns the cached list when one exists, so all callers share the same list object.
     * Otherwise it rolls SUB_DISPLAY twice and pairs the results by position, which relies on the
     * max roll returning the same items in the same order as the min roll. Example: the min roll
     * gives an item with value 2.4 and the max roll gives 5.6, so Math.round sets the range to 2
     * through 6.
     */
    public static List<ItemLootRange> getPhasePossibleLoot(UnitType type, int phase, ModeDifficulty difficulty, User user)
    {
        List<ItemLootRange> returnVal = POSSIBLE_LOOT_CACHE.get(type).get(phase).get(difficulty);
        if (returnVal != null)
        {
            return returnVal;
        }
        RewardsContext context = new RewardsContext(user);
        context.bossType = type;
        context.difficulty = difficulty;
        context.phase = phase;
        // Makes MinQuantity evaluate true. vipLevel is left at 0, so MaxQuantity depends only on
        // the VIP unlock level.
        context.forceDisplayMin = true;
        
        
        List<DropItem> rewards;
        synchronized(REWARD_STATS)
        {
            rewards = REWARD_STATS.getTable().roll(SUB_DISPLAY_ROOT_NAME, context, com.prirevik.common.random.SeededRandom.getDefault());
        }
        List<ItemLootRange> itemReturnVal = new ArrayList<>(rewards.size());
        for (DropItem reward : rewards)
        {
            ItemLootRange loot = new ItemLootRange(PackUtil.tryValueOf(ItemType.class,reward.getId(), ItemType.DEFAULT));
            loot.setMin(Math.round(reward.getValue()));
            itemReturnVal.add(loot);
        }
        // roll again with maximum quantities to fill in the upper bound of each range
        context.forceDisplayMin = false;
        // forceDisplayMin is cleared first so MinQuantity reads false while MaxQuantity is forced
        // true.
        context.forceDisplayMax = true;
        synchronized(REWARD_STATS)
        {
            rewards = REWARD_STATS.getTable().roll(SUB_DISPLAY_ROOT_NAME, context, com.prirevik.common.random.SeededRandom.getDefault());
        }
        for (int i = 0; i < rewards.size(); i++)
        {
            DropItem reward = rewards.get(i);
            ItemLootRange loot = itemReturnVal.get(i);
            loot.setMax(Math.round(reward.getValue()));
        }
        
        // The stored list stays until RewardStats.initStats clears the cache on a table reload.
        POSSIBLE_LOOT_CACHE.get(type).get(phase).put(difficulty, itemReturnVal);
        return itemReturnVal;
    }

    /**
     * Each of the five maps goes type, then difficulty, then phase, to the parsed value.
     */
    public static class ExtraStats extends GeneralStats<String, ExtraStats.Col>
    {
        private static final Log LOG = LogUtil.getLog();

        protected Map<UnitType, Map<ModeDifficulty, Map<Integer, Integer>>> levels;
        protected Map<UnitType, Map<ModeDifficulty, Map<Integer, Rarity>>> rarity;
        protected Map<UnitType, Map<ModeDifficulty, Map<Integer, Integer>>> stars;
        protected Map<UnitType, Map<ModeDifficulty, Map<Integer, Integer>>> gold;
        protected Map<UnitType, Map<ModeDifficulty, Map<Integer, Integer>>> xp;

        public ExtraStats()
        {
            super(Converter.STRING,new EnumConverter<>(Col.class));
            parseStats("bossPitData.tab");
        }

        
        /**
         * Creates the type and difficulty levels for every boss type before any row is saved.
         * saveStat's chained get calls rely on these levels, so every boss type named in the table
         * must be in BossPitHelper.getBossTypes().
         */
        protected void initStats(int numRows, int numCols)
        {
            levels = new EnumMap<>(UnitType.class);
            rarity = new EnumMap<>(UnitType.class);
            stars = new EnumMap<>(UnitType.class);
            gold = new EnumMap<>(UnitType.class);
            xp = new EnumMap<>(UnitType.class);

            for (UnitType type : BossPitHelper.getBossTypes())
            {
                levels.put(type, new EnumMap<ModeDifficulty, Map<Integer, Integer>>(ModeDifficulty.class));
                rarity.put(type, new EnumMap<ModeDifficulty, Map<Integer, Rarity>>(ModeDifficulty.class));
                stars.put(type, new EnumMap<ModeDifficulty, Map<Integer, Integer>>(ModeDifficulty.class));
                gold.put(type, new EnumMap<ModeDifficulty, Map<Integer, Integer>>(ModeDifficulty.class));
                xp.put(type, new EnumMap<ModeDifficulty, Map<Integer, Integer>>(ModeDifficulty.class));
                
                for(ModeDifficulty difficulty : ModeDifficulty.valuesCached())
                {
                    levels.get(type).put(difficulty, new HashMap<Integer,Integer>());
                    rarity.get(type).put(difficulty, new HashMap<Integer,Rarity>());
                    stars.get(type).put(difficulty, new HashMap<Integer,Integer>());
                    gold.get(type).put(difficulty, new HashMap<Integer,Integer>());
                    xp.get(type).put(difficulty, new HashMap<Integer,Integer>());
                    
                }
            }

        }

        /**
         * lastIndexOf lets type names contain underscores. Example: for a key "A_B_2-1" the type
         * is "A_B", the phase 2 and the difficulty index 1. Bad rows are logged and skipped rather
         * than thrown. Because -1 is the failure value, a literal phase or difficulty of -1 is
         * rejected as well.
         */
        @Override
        protected void saveStat(String rowKey, Col col, String data)
        {
            // row keys look like BOSSTYPE_phase-difficulty
            int detailsSplitPoint = rowKey.lastIndexOf('_');
            if (detailsSplitPoint == -1)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }
            UnitType type = PackUtil.tryValueOf(UnitType.class, rowKey.substring(0, detailsSplitPoint), null);
            if (type == null)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }
            String[] details = rowKey.substring(detailsSplitPoint + 1).split("-");
            if (details.length != 2)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }
            int phase = -1;
            phase = MathHelper.parseInt(details[0], phase);
            if (phase == -1)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }
            int difficultyRaw = -1;
            difficultyRaw = MathHelper.parseInt(details[1], difficultyRaw);
            if (difficultyRaw == -1)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }

            ModeDifficulty difficuty = ModeDifficulty.get(difficultyRaw);

            switch (col)
            {
                // Cells that don't parse fall back to level 48, rarity PURPLE, and 1 for gold, XP
                // and stars.
                case LEVEL:
                    levels.get(type).get(difficuty).put(phase, MathHelper.parseInt(data, 48));
                    break;
                case RARITY:
                    rarity.get(type).get(difficuty).put(phase, PackUtil.tryValueOf(Rarity.class,data, Rarity.PURPLE));
                    break;
                case GOLD:
                    gold.get(type).get(difficuty).put(phase, MathHelper.parseInt(data, 1));
                    break;
                case XP:
                    xp.get(type).get(difficuty).put(phase, MathHelper.parseInt(data, 1));
                    break;
                case STARS:
                    stars.get(type).get(difficuty).put(phase, MathHelper.parseInt(data, 1));
                    break;
                default:
                    break;
            }
        }

        static enum Col
        {
            LEVEL,
            RARITY,
            STARS,
            GOLD,
            XP
        }

    }

    /**
     * Each map is keyed by boss type, then phase; these values have no difficulty level.
     */
    public static class BattleStats extends GeneralStats<String, BattleStats.Col>
    {
        private static final Log LOG = LogUtil.getLog();

        protected Map<UnitType, Map<Integer, Array<SkillType>>> skills;
        protected Map<UnitType, Map<Integer, Map<HeroTagPrefix, Array<HeroTag>>>> tags;
        protected Map<UnitType, Map<Integer, Float>> hpToProgress;
        protected Map<UnitType, Map<Integer, Float>> amountOfTime;

        public BattleStats()
        {
            super(Converter.STRING,new EnumConverter<>(Col.class));
            parseStats("bossPitBattles.tab");
        }

        
        /**
         * Only the per-type maps are created here; saveStat adds the phase entries.
         */
        protected void initStats(int numRows, int numCols)
        {
            skills = new EnumMap<>(UnitType.class);
            tags = new EnumMap<>(UnitType.class);
            hpToProgress = new EnumMap<>(UnitType.class);
            amountOfTime = new EnumMap<>(UnitType.class);

            for (UnitType type : BossPitHelper.getBossTypes())
            {
                skills.put(type, new HashMap<Integer,Array<SkillType>>());
                tags.put(type, new HashMap<Integer,Map<HeroTagPrefix, Array<HeroTag>>>());
                hpToProgress.put(type, new HashMap<Integer,Float>());
                amountOfTime.put(type, new HashMap<Integer,Float>());
            }

        }

        @Override
        protected void saveStat(String rowKey, Col col, String data)
        {
            // row keys look like BOSSTYPE_phase
            int phaseSplitPoint = rowKey.lastIndexOf('_');
            if (phaseSplitPoint == -1)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }

            // Example: "A_B_1" gives type "A_B" and phase 1.
            UnitType type = PackUtil.tryValueOf(UnitType.class, rowKey.substring(0, phaseSplitPoint), null);
            if (type == null)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }

            int phase = -1;
            phase = MathHelper.parseInt(rowKey.substring(phaseSplitPoint + 1), phase);
            if (phase == -1)
            {
                LOG.warn("Invalid boss pit row: " + rowKey);
                return;
            }

            switch (col)
            {
                case SKILLS:
                    // Names that don't resolve to a SkillType are dropped, and only non-empty ones
                    // are logged. Each SKILLS cell replaces any earlier list for that phase.
                    String[] skillNames = data.split(",");
                    Array<SkillType> skillList = new Array<>();
                    for (String skillName : skillNames)
                    {
                        SkillType skill = PackUtil.tryValueOf(SkillType.class, skillName,  null);
                        if (skill != null)
                        {
                            skillList.add(skill);
                        }
                        else if (!skillName.isEmpty())
                        {
                            LOG.warn("Invalid skill: " + skillName + " for boss pit: " + rowKey);
                        }
                    }

                    if (skills.get(type) == null)
                    {
                        LOG.warn("Invalid boss pit type: " + type);
                        return;
                    }
                    skills.get(type).put(phase, skillList);
                    break;
                case TAGS:
                    // Filled with an empty Array under every prefix, so the tag checks can call
                    // contains on any prefix without a null check.
                    Map<HeroTagPrefix, Array<HeroTag>> tagMap = new HashMap<>();

                    for (HeroTagPrefix prefix : HeroTagPrefix.values())
                    {
                        tagMap.put(prefix, new Array<HeroTag>());
                    }

                    // entries look like PREFIX:TAG,TAG;PREFIX:TAG
                    String[] prefixes = data.split(";");
                    for (String prefixData : prefixes)
                    {
                        // Example: "REQUIRES:A,B;WEAK_TO:C" puts A and B under REQUIRES and C
                        // under WEAK_TO, and leaves the other prefixes empty. A prefix that is
                        // repeated appends to the same Array. A blank cell yields one empty
                        // segment, which is logged as an invalid prefix and skipped. Any segment
                        // whose prefix is valid must contain a colon, or details[1] is out of
                        // bounds.
                        String[] details = prefixData.split(":");
                        String prefixName = details[0];
                        HeroTagPrefix prefix = PackUtil.tryValueOf(HeroTagPrefix.class,  prefixName,  null);
                        if (prefix == null)
                        {
                            LOG.warn("Invalid HeroTagPrefix: " + prefixName + " for boss pit: " + rowKey);
                            continue;
                        }

                        String[] tagArr = details[1].split(",");
                        Array<HeroTag> tagList = tagMap.get(prefix);

                        for (String tagName : tagArr)
                        {
                            HeroTag tag = PackUtil.tryValueOf(HeroTag.class, tagName, null);
                            if (tag != null)
                            {
                                tagList.add(tag);
                            }
                            else if (!tagName.isEmpty())
                            {
                                LOG.warn("Invalid HeroTag: " + tagName + " for boss pit: " + rowKey);
                            }
                        }
                    }
                    tags.get(type).put(phase, tagMap);
                    break;
                case HP_TO_PROGRESS:
                    // Unparsable cells fall back to 0.1 for HP-to-progress and 90.0 for the time
                    // amount.
                    float hpToProg = MathHelper.parseFloat(data, 0.1f);
                    hpToProgress.get(type).put(phase, hpToProg);
                    break;

                case AMOUNT_OF_TIME:
                    float amountOfSecs = MathHelper.parseFloat(data, 90.0f);
                    amountOfTime.get(type).put(phase, amountOfSecs);
                    break;
                default:
                    break;
            }
        }

        static enum Col
        {
            SKILLS,
            TAGS,
            HP_TO_PROGRESS,
            AMOUNT_OF_TIME
        }

    }

    /**
     * Drop table whose rows can refer to the variables defined in createCode, each read from a
     * RewardsContext.
     */
    public static class RewardStats extends RPGDropTableStats<RewardsContext>
    {

        public RewardStats()
        {
            super("bossPitRewards.tab", createCode());
        }

        /**
         * Registers BOSS, PHASE, DIFFICULTY, MaxQuantity and MinQuantity, each turning a context
         * field into a string the table compares against.
         */
        private static RewardsCode createCode()
        {
            RewardsCode code = new RewardsCode();
            code.addVariable("BOSS", new DropTableVariable<RewardsContext>()
            {
                @Override
                public final String evaluate(RewardsContext context)
                {
                    return context.bossType.name();
                }

                // The values BOSS can take are the names of every type from
                // BossPitHelper.getBossTypes().
                protected final Set<String> generateAllPossibleValues()
                {
                    Set<String> returnVal = new HashSet<>();
                    for (UnitType type : BossPitHelper.getBossTypes())
                    {
                        returnVal.add(type.name());
                    }
                    return returnVal;
                }

            });
            // Phases are fixed to "0", "1" and "2", the same three phases initStats builds cache
            // maps for.
            code.addVariable("PHASE", new DropTableVariable<RewardsContext>(new String[]
            {
                    "0", "1", "2"
            })
            {
                @Override
                public final String evaluate(RewardsContext context)
                {
                    return Integer.toString(context.phase);
                }
            });
            code.addVariable("DIFFICULTY", new DropTableVariable<RewardsContext>()
            {
                @Override
                public final String evaluate(RewardsContext context)
                {
                    return Integer.toString(context.difficulty.getIndex());
                }

                // A difficulty index is included only if at least one boss has a boss pit
                // unlockable at that difficulty; difficulties no boss unlocks are left out.
                protected final Set<String> generateAllPossibleValues()
                {
                    Set<String> returnVal = new HashSet<>();
                    for (ModeDifficulty difficulty : ModeDifficulty.valuesCached())
                    {
                        boolean hasDifficulty = false;
                        for (UnitType type : BossPitHelper.getBossTypes())
                        {
                            if (Unlockable.getUnlockableForBossPit(type, difficulty) != null)
                            {
                                hasDifficulty = true;
                            }
                        }
                        if (hasDifficulty)
                        {
                            returnVal.add(Integer.toString(difficulty.getIndex()));
                        }
                    }
                    return returnVal;
                }
            });
            // Evaluates to the string "true" or "false". It is forced true for display rolls;
            // otherwise it depends on the VIP level. Example: with a BOSS_PIT_BETTER_REWARDS
            // unlock level of 5, VIP level 5 gives "true" and VIP level 4 gives "false".
            code.addVariable("MaxQuantity", new DropTableVariable<RewardsContext>(com.prirevik.common.droptable.VariableType.BOOLEAN)
            {

                @Override
                public final String evaluate(RewardsContext context)
                {
                    if (context.forceDisplayMax)
                    {
                        return Boolean.TRUE.toString();
                    }
                    boolean hasMax = context.vipLevel >= VIPStats.getUnlockLevel(VIPFeature.BOSS_PIT_BETTER_REWARDS);
                    
                    return Boolean.valueOf(hasMax).toString();
                }
            });
            // True only during the forced-minimum display roll in getPhasePossibleLoot; normal
            // rolls always see "false".
            code.addVariable("MinQuantity", new DropTableVariable<RewardsContext>(com.prirevik.common.droptable.VariableType.BOOLEAN)
            {
                @Override
                public final String evaluate(RewardsContext context)
                {
                    if (context.forceDisplayMin)
                    {
                        return Boolean.TRUE.toString();
                    }
                    return Boolean.FALSE.toString();
                }
            });
            return code;
        }
        
        /**
         * Runs when the table loads. Clearing the cache drops ranges computed from an earlier
         * table, and empty maps are then rebuilt for each boss type and phases 0 to 2.
         */
        @Override
        protected void initStats(int numRows, int numCols)
        {
            super.initStats(numRows, numCols);
            
            POSSIBLE_LOOT_CACHE.clear();
            for (UnitType type : BossPitHelper.getBossTypes())
            {
                Map<Integer, Map<ModeDifficulty, List<ItemLootRange>>> temp = new HashMap<>();
                POSSIBLE_LOOT_CACHE.put(type, temp);
                for (int i = 0; i < 3; i++)
                {
                    temp.put(i, new EnumMap<ModeDifficulty, List<ItemLootRange>>(ModeDifficulty.class));
                }
            }
        }
    }

    public static class RewardsCode extends UserContextDTCode<RewardsContext>
    {

        /**
         * Declares the three root names: "ROOT" plus the main and sub display roots.
         */
        public RewardsCode()
        {
            super(ItemType.class,"ROOT",MAIN_DISPLAY_ROOT_NAME, SUB_DISPLAY_ROOT_NAME);
        }
    }

    /**
     * The fields are set directly by the static methods before each roll. Both force flags default
     * to false, so only getPhasePossibleLoot turns the forced display quantities on.
     */
    public static class RewardsContext extends UserDTContext
    {
        UnitType bossType;
        int phase;
        ModeDifficulty difficulty;
        int vipLevel;
        boolean forceDisplayMax;
        boolean forceDisplayMin;

        public RewardsContext(IUser<?> user)
        {
            super(user);
        }
    }

}
