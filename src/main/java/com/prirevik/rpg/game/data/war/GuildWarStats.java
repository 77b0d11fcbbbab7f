/*
 * Loads the guild war tables into static lookup state and answers queries about war constants,
 * fight rewards, token payouts, pick rewards, matchmaking deltas, war modifiers and NPC lineups.
 * Each nested stats class parses one .tab file from its constructor. It allocates the outer
 * class's static structures in initStats and fills them in saveStat. The static block builds all
 * of these loaders, so every getter reads state filled once while the class initializes. Three
 * drop-table loaders are kept as fields, and each roll locks its table and seeds its random source
 * from the war ID or the user.
 */
package com.prirevik.rpg.game.data.war;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.droptable.Result;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.droptable.DropTableBehavior;
import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.Params;
import com.prirevik.common.droptable.Validator;
import com.prirevik.common.droptable.VariableType;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.Level;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.chest.GeneralGearDropTableStats;
import com.prirevik.rpg.game.data.chest.GeneralHeroDropTableStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.EmptyContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.b.a.g;

/**
 * Keeps every parsed table in static fields, so all getters share one copy of the data and nothing
 * is per instance.
 */
public abstract class GuildWarStats {

    /**
     * Row keys of the constants table. The int and float getters unbox the parsed value, so they
     * need the constant's cell to have parsed as that type.
     */
    public static enum GuildWarConstant {
        BATTLE_ATK_WIN_WAR_TOKENS, BATTLE_ATK_LOSS_WAR_TOKENS, BATTLE_DEF_WIN_WAR_TOKENS, BATTLE_DEF_LOSS_WAR_TOKENS, FITNESS_DEFENSE_PENALTY, MAX_DEFENSIVE_BATTLES,
        
        MMR_SEARCH_INITIAL_RANGE, MMR_SEARCH_BACKOFF, MMR_SCALAR, MMR_K, INITIAL_MMR,
        
        BATTLE_WIN_STREAK_COUNT, BATTLE_WIN_STREAK_REWARD, BATTLE_WIN_STREAK_MAX_MMR, MMR_DECAY_THRESHOLD, MMR_DECAY_RATE, MAX_WAR_TICKET_STORAGE,
        
        ATTACKS_PER_BATTLE, MAX_BATTLES_PER_WAR, MIN_ELIGIBLE_MEMBERS,
        
        HANDICAP_SIZE, VICTORY_TARGET,
        
        BATTLE_GOLD_REWARD, 
        
        SURRENDER_DISABLE_TIME, 
        
        RECOMMENDED_POWER_SCALAR, 
        
        MEMBER_DROP_KICK_THRESHOLD,
        
        TOP_LINEUP_BONUS_PERCENT, TOP_LINEUP_BONUS_AMOUNT,
        
        RETRIES_PER_ATTACK,
        
        RANK_MATCHMAKING_THRESHOLD, 
        
        OPT_OUT_COOLDOWN_MINUTES
    }
    
    /**
     * Drop table context for pick rewards that adds the level read by the "Level" variable;
     * rollPossibleSkins passes -1 here.
     */
    public static class RewardsContext extends UserDTContext {
        int level;
        
        public RewardsContext(IUser<?> user, int level) {
            super(user);
            this.level = level;
        }
    }
    
    /**
     * Context holding only the war ID, so rolls built on it vary only with that ID and the random
     * source given to roll.
     */
    public static class WarContext extends DropTableContext {
        long warID;
        
        protected WarContext(long warID) {
            this.warID = warID;
        }
    }
    
    /**
     * Drop table code shared by the war-keyed tables: it exposes WAR_ID as a variable and adds the
     * PickWarModifier behavior, which narrows several results down to one chosen from the war ID.
     */
    public static class WarContextDTCode<C extends WarContext> extends EmptyContextDTCode<C> {
        /**
         * With no arguments, the output class is null and the only root node is "ROOT", reached
         * through the one-argument constructor.
         */
        protected WarContextDTCode() {
            this((Class<? extends Enum<?>>) null);
        }
        
        protected WarContextDTCode(String... rootNodes) {
            this(null, rootNodes);
        }
        
        protected WarContextDTCode(Class<? extends Enum<?>> outputClass) {
            this(outputClass, "ROOT");
        }
        
        protected WarContextDTCode(Class<? extends Enum<?>> outputClass, String... rootNodes) {
            super(outputClass, rootNodes);
            
            // Any value is allowed for this variable; it evaluates to the war ID in decimal.
            addVariable("WAR_ID", new DropTableVariable<C>(VariableType.ANY) {
                @Override
                public String evaluate(C c) {
                    return Long.toString(c.warID);
                }
            });

            addBehavior("PickWarModifier", new DropTableBehavior<WarContext>() {
                public int preCheck(WarContext c, Params tableContext) {
                    return Result.CONTINUE;
                }

                public int postCheck(WarContext c, Params tableContext, List<DropItem> results) {
                    // If there is more than one possible result, use the warID to select one.
                    if (results.size() > 1) {
                        // The pick depends only on the war ID and the result count. For warID 7
                        // and three results, the list is shuffled with seed 2 and index 1 is kept.
                        // The same war therefore lands on the same entry as long as the table
                        // yields the same list in the same order.
                        long seed = c.warID / results.size();
                        int resultToPick = (int)(c.warID % results.size());
                        
                        Collections.shuffle(results, new Random(seed));
                        DropItem result = results.get(resultToPick);
                        
                        // The caller's list is cleared and refilled rather than replaced, because
                        // postCheck reports its outcome through the list it was given.
                        results.clear();
                        results.add(result);
                    }
                    
                    return Result.CONTINUE;
                }

                // Any parameter given to the behavior in the table is recorded as a validation
                // error.
                public void validateParamters(String[] params, Validator validationContext) {
                    if (params.length != 0) {
                        validationContext.addError("PickWarModifier takes no parameters.");
                    }
                }
            });
        }
    }
    
    /**
     * Reads per-rank contribution scalars. Row keys are used directly as array indices, and
     * getContributionRewardsScalar reads row 0 for contribution rank 1.
     */
    static class ContributionRewardSaclars extends GeneralStats<Integer, ContributionRewardSaclars.Col> {
        static enum Col { Scalar }
        
        protected ContributionRewardSaclars() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("guildWarContribution.tab");
        }

        protected void initStats(int numRows, int numCols) {
            contributionRankScalars = new int[numRows];
        }

        @Override
        protected void saveStat(Integer rank, Col col, String value) {
            contributionRankScalars[rank] = Integer.parseInt(value);            
        }
    }
    /**
     * Reads reward tiers, one per row. Each row's LOWEST_RANK cell decides whether the tier is
     * matched by absolute rank or by percent of guilds.
     */
    static class GuildWarRewards extends GeneralStats<Integer, GuildWarRewards.Col> {
        static enum Col { ICON, LOWEST_RANK, INTERPOLATE_TOKENS, MAX_TOKENS, PICK_A, PICK_B, PICK_C, PICK_D }
        
        protected GuildWarRewards() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("guildWarRewards.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            // Both maps are created for every tier up front, so saveStat can put into any row
            // index.
            rewards = new EnumMap[numRows];
            for (int i = 0; i < rewards.length; i++) {
                rewards[i] = new EnumMap<Col, String>(Col.class);
            }
            
            intRewards = new EnumMap[numRows];
            for (int i = 0; i < intRewards.length; i++) {
                intRewards[i] = new EnumMap<Col, Integer>(Col.class);
            }
            
            rewardRankThresholds = new TreeMap<Integer, Integer>();
            rewardPercentThresholds = new TreeMap<Float, Integer>();
            
            interpolateTokens = new boolean[numRows];
            isPercentRewardTier = new boolean[numRows];
        }
        
        @Override
        protected void saveStat(Integer rewardNum, Col rewardCol, String value) {
            // The raw text is kept for every cell. Only cells that parse as integers also land in
            // intRewards, so integer reads of text cells unbox a missing value.
            rewards[rewardNum].put(rewardCol, value);
            
            // Put it away for quick integer access
            try {
                int intValue = Integer.parseInt(value);
                intRewards[rewardNum].put(rewardCol, intValue);
            } catch (NumberFormatException e) {}
            
            if (rewardCol == Col.LOWEST_RANK) {
                // A cell containing '%' is a percent tier: "25%" is stored under key 0.25f in
                // rewardPercentThresholds and as 25 in intRewards.
                int percentInd = value.indexOf('%');
                if (percentInd != -1) {
                    int percent = Integer.parseInt(value.substring(0, percentInd));
                    rewardPercentThresholds.put(percent / 100.0f, rewardNum);
                    isPercentRewardTier[rewardNum] = true;
                    intRewards[rewardNum].put(rewardCol, percent);
                    
                } else {
                    // Otherwise the first character is skipped and the rest is read as the lowest
                    // absolute rank. That rank keys the tier in rewardRankThresholds and replaces
                    // whatever intRewards held for the cell.
                    int rank = Integer.parseInt(value.substring(1));
                    rewardRankThresholds.put(rank, rewardNum);
                    isPercentRewardTier[rewardNum] = false;
                    intRewards[rewardNum].put(rewardCol, rank);
                }
            } else if (rewardCol == Col.INTERPOLATE_TOKENS) {
                // Only the exact uppercase text TRUE turns interpolation on; any other value
                // leaves it false.
                interpolateTokens[rewardNum] = "TRUE".equals(value);
            }
        }
    }
    
    /**
     * Both keys are integers: the row is a guild rank and the column is the position of a
     * candidate delta.
     */
    static class GuildWarMatchmakingStats extends GeneralStats<Integer, Integer> {
        protected GuildWarMatchmakingStats() {
            super(Converter.INTEGER, Converter.INTEGER);
            
            parseStats("guildWarMatchmaking.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            // One extra row and column let keys serve as direct indices.
            // getWarMatchmakingRankDelta skips column 0, and getWarMatchmakingRanks reports length
            // - 1.
            warMatchmakingDeltas = new int[numRows + 1][numCols + 1];
        }

        @Override
        protected void saveStat(Integer rank, Integer index, String value) {
            warMatchmakingDeltas[rank][index] = MathHelper.parseInt(value, 1);
        }
    }
    
    static class WarModifierStats extends GeneralStats<WarModifierType, WarModifierStats.Col> {
        enum Col { EFFECT_UNIT, EFFECT, EFFECT_TYPE, EFFECT_AMOUNT, EFFECT_DURATION, ICON_TAG, ATTACKER_COLOR, DEFENDER_COLOR, EFFECT_TAGS }
        
        protected WarModifierStats() {
            super(new EnumConverter(WarModifierType.class), new EnumConverter(Col.class));
            parseStats("guildWarModifiers.tab");
        }
        
        /**
         * Splits an effect target cell on '&' into unit sets. Each trimmed token is tried as a
         * hero tag, core stat, role and section, and kinds the token does not name stay null.
         * Because of how Java's split works, an empty cell still yields one token, so one set with
         * nothing matched is produced.
         */
        private Array<WarModifierData.UnitSet> parseUnitSets(String text) {
            String[] setsAsStrings = text.split("&");
            
            Array<WarModifierData.UnitSet> unitSets = new Array<WarModifierData.UnitSet>(setsAsStrings.length);
            
            if (setsAsStrings.length > 0) {
                for (String setString : setsAsStrings) {
                    setString = setString.trim();
                    
                    WarModifierData.UnitSet set = new WarModifierData.UnitSet();
                    set.setTag(PackUtil.tryValueOf(HeroTag.class, setString, null));
                    set.setCoreStat(PackUtil.tryValueOf(StatType.class, setString, null));
                    set.setRole(PackUtil.tryValueOf(HeroRole.class, setString, null));
                    set.setPosition(PackUtil.tryValueOf(SectionType.class, setString, null));
                    
                    // "ALL" in any case marks the set as covering all units. ATTACKER and DEFENDER
                    // set team 1 and team 2, and any other token leaves the team number untouched.
                    set.setAll("ALL".equalsIgnoreCase(setString));
                    
                    if ("ATTACKER".equalsIgnoreCase(setString)) {
                        set.setTeamNumber(1);
                    } else if ("DEFENDER".equalsIgnoreCase(setString)) {
                        set.setTeamNumber(2);
                    }
                    
                    unitSets.add(set);
                }
            }
            
            return unitSets;
        }
        
        protected void initStats(int numRows, int numCols) {
            // A data object is created for every modifier type before parsing, so getWarModifier
            // finds an entry even for types with no row.
            warModifiers = new EnumMap<WarModifierType, WarModifierData>(WarModifierType.class);
            
            for (WarModifierType type : WarModifierType.values()) {
                warModifiers.put(type, new WarModifierData(type));
            }
        }
        
        @Override
        protected void saveStat(WarModifierType modifierType, Col col, String value) {    
            // Unrecognised enum names fall back to the defaults passed here: white colours,
            // CONTENT_UPDATE effect, FLAT type and NONE icon tag. Unparsable numbers fall back to
            // a 0.0f amount and a 0L duration.
            switch (col) {
                case ATTACKER_COLOR:
                    warModifiers.get(modifierType).setAttackerColor(PackUtil.tryValueOf(TagColor.class, value, TagColor.WHITE));
                    break;
                    
                case DEFENDER_COLOR:
                    warModifiers.get(modifierType).setDefenderColor(PackUtil.tryValueOf(TagColor.class, value, TagColor.WHITE));
                    break;
                    
                case EFFECT:
                    warModifiers.get(modifierType).setEffect(PackUtil.tryValueOf(StatType.class, value, StatType.CONTENT_UPDATE));
                    break;
                    
                case EFFECT_AMOUNT:
                    warModifiers.get(modifierType).setEffectAmount(MathHelper.parseFloat(value, 0.0f));
                    break;
                    
                case EFFECT_DURATION:
                    warModifiers.get(modifierType).setEffectDuration(MathHelper.parseLong(value, 0L));
                    break;
                    
                case EFFECT_TAGS:
                    warModifiers.get(modifierType).setEffectTags(parseUnitSets(value));
                    break;
                    
                case EFFECT_TYPE:
                    warModifiers.get(modifierType).setEffectType(PackUtil.tryValueOf(StatEffectType.class, value, StatEffectType.FLAT));
                    break;
                    
                case EFFECT_UNIT:
                    warModifiers.get(modifierType).setEffectUnit(parseUnitSets(value));
                    break;
                    
                case ICON_TAG:
                    warModifiers.get(modifierType).setIconTag(PackUtil.tryValueOf(HeroTag.class, value, HeroTag.NONE));
                    break;
            }
        }
    }
    
    static class WarModifierSetStats extends GeneralStats<WarModifierSetType, WarModifierSetStats.Col> {
        enum Col { MODIFIERS }
        
        protected WarModifierSetStats() {
            super(new EnumConverter(WarModifierSetType.class), new EnumConverter(Col.class));
            parseStats("guildWarModifierSets.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            // Each set starts as an empty list sized for three, so a set without a row resolves to
            // no modifiers in getWarModifiers.
            warModifierSets = new EnumMap<WarModifierSetType, Array<WarModifierType>>(WarModifierSetType.class);
            
            for (WarModifierSetType type : WarModifierSetType.values()) {
                warModifierSets.put(type, new Array<WarModifierType>(3));
            }
        }
        
        @Override
        protected void onMissingRow(String key, WarModifierSetType type) {
            if (type != WarModifierSetType.NONE) {
                super.onMissingRow(key, type);
            }
        }

        @Override
        protected void saveStat(WarModifierSetType type, Col col, String value) {
            switch (col) {
            case MODIFIERS:
                // The cell is a comma-separated list. Each trimmed name that is not a
                // WarModifierType is dropped, and the rest are appended in cell order, duplicates
                // included. The MODIFIERS case then runs on into the empty default.
                String[] modifierStrings = value.split(",");
                for (String modifierString : modifierStrings) {
                    WarModifierType modifier = PackUtil.tryValueOf(WarModifierType.class, modifierString.trim(), null);
                    if (modifier != null) {
                        warModifierSets.get(type).add(modifier);
                    }
                }
            default:
                // No-op
            }
        }
    }
    
    /**
     * Reads per-fight values keyed by fight index. Each cell is stored as an integer when it
     * parses as one, and always as a g object.
     */
    static class GuildWarFightStats extends GeneralStats<Integer, GuildWarFightStats.Col> {
        static enum Col { BATTLE_POINTS, ATK_WIN_GOLD, ATK_WIN_CONTRIB, ATK_LOSS_CONTRIB, DEF_SURVIVE_CONTRIB }
        
        protected GuildWarFightStats() {
            super(Converter.INTEGER, new EnumConverter(Col.class));
            parseStats("guildWarFightStats.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            intFightData = new EnumMap[numRows];
            for (int i = 0; i < intFightData.length; i++) {
                intFightData[i] = new EnumMap<Col, Integer>(Col.class);
            }
            
            parserFightData = new EnumMap[numRows];
            for (int i = 0; i < parserFightData.length; i++) {
                parserFightData[i] = new EnumMap<Col, g>(Col.class);
            }
        }
        
        @Override
        protected void saveStat(Integer fightIndex, Col col, String value) {
            // A cell that does not parse as an integer gets no intFightData entry, so the int
            // getters for that column would unbox a missing value; getAttackerFightWinGold reads
            // only the g object.
            try {
                int intValue = Integer.parseInt(value);
                intFightData[fightIndex].put(col, intValue);
            } catch (NumberFormatException nfe) { }
            
            parserFightData[fightIndex].put(col, new g(value));
        }
    }
    
    /**
     * Drop code for the pick table, with output enum ItemType and two roots: "ROOT" for picks and
     * POSSIBLE_SKINS for the skin list.
     */
    static class PickDropCode extends UserContextDTCode<RewardsContext> {
        public PickDropCode() {
            super(ItemType.class, "ROOT", POSSIBLE_SKINS_NODE);
        }
    }
    
    static class PickDropStats extends RPGDropTableStats<RewardsContext> {
        public PickDropStats() {
            super("guildWarPickLoot.tab", createCode());
        }
        
        private static PickDropCode createCode() {
            PickDropCode result = new PickDropCode();
                        
            // Declares levels "1" to "14" as the values table entries can use; evaluate returns
            // the context's level as text.
            result.addVariable("Level", new DropTableVariable<RewardsContext>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"}) {
                @Override
                public final String evaluate(RewardsContext c) {
                    return Integer.toString(c.level);
                }
            });
            
            // Gives "5" once the user's VIP level reaches the unlock level for extra war pick
            // rewards, and "3" below it.
            result.addVariable("RewardChoices", new DropTableVariable<RewardsContext>(new String[]{"3", "5"}) {
                @Override
                public final String evaluate(RewardsContext c) {
                    return c.getUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.EXTRA_WAR_PICK_REWARDS) ? "5" : "3";
                }
            });
            
            // Registers the general gear, hero and rune tables under these names so pick table
            // entries can refer to them.
            result.addExternalTable("Gear", GeneralGearDropTableStats.get().getTable());
            result.addExternalTable("Hero", GeneralHeroDropTableStats.get().getTable());
            result.addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());
            
            return result;
        }
    }
    
    /**
     * Output enum is WarModifierSetType and the root node is "ROOT", supplied by the one-argument
     * base constructor.
     */
    static class ActiveWarModifierStatsCode extends WarContextDTCode<WarContext> {
        public ActiveWarModifierStatsCode() {
            super(WarModifierSetType.class);
        }
    }
    
    static class ActiveWarModifierStats extends RPGDropTableStats<WarContext> {
        public ActiveWarModifierStats() {
            super("guildWarActiveModifiers.tab", createCode());
        }
        
        private static ActiveWarModifierStatsCode createCode() {
            return new ActiveWarModifierStatsCode();
        }
    }
    
    /**
     * Reads each constant's Value cell into four parallel maps, so callers can read it as text,
     * integer, float or g.
     */
    static class GuildWarConstants extends GeneralStats<GuildWarConstant, GuildWarConstants.Col> {
        static enum Col { Value }
        
        protected GuildWarConstants() {
            super(new EnumConverter(GuildWarConstant.class), new EnumConverter(Col.class));
            parseStats("guildWarConstants.tab");
        }
        
        protected void initStats(int numRows, int numCols) {
            constants = new EnumMap<GuildWarConstant, String>(GuildWarConstant.class);
            intConstants = new EnumMap<GuildWarConstant, Integer>(GuildWarConstant.class);
            floatConstants = new EnumMap<GuildWarConstant, Float>(GuildWarConstant.class);
            parserConstants = new EnumMap<GuildWarConstant, g>(GuildWarConstant.class);
        }
        
        @Override
        protected void saveStat(GuildWarConstant constant, Col col, String value) {
            switch (col) {
            case Value:
                // Store so we can always get the constant value.
                constants.put(constant, value);
                
                // Attempt to store as specific types for convenience.
                try {
                    // Three parses run in turn. When MathHelper.parseNumber succeeds, its result,
                    // cast to int, replaces whatever Integer.parseInt put in intConstants.
                    int val = Integer.parseInt(value);
                    intConstants.put(constant, val);
                } catch (NumberFormatException nfe) { }
                
                try {
                    float val = Float.parseFloat(value);
                    floatConstants.put(constant, val);
                } catch (NumberFormatException nfe) { }
                
                try {
                    long val = MathHelper.parseNumber(value);
                    intConstants.put(constant, (int)val);
                } catch (Exception e) { }
                
                // Every constant, numeric or not, also gets a g object built from its text.
                parserConstants.put(constant, new g(value));
            }
        }
    }
    
    /**
     * The roots are the three guild war defense lineup names, so rollNPCs can roll each lineup by
     * name; the output enum is UnitType.
     */
    static class NPCStatsCode extends WarContextDTCode<WarContext> {
        public NPCStatsCode() {
            super(UnitType.class, HeroLineupType.GUILD_WAR_DEFENSE_1.name(), HeroLineupType.GUILD_WAR_DEFENSE_2.name(), HeroLineupType.GUILD_WAR_DEFENSE_3.name());
        }
    }
    
    static class NPCStats extends RPGDropTableStats<WarContext> {
        public NPCStats() {
            super("guildWarNpcs.tab", createCode());
        }
        
        private static NPCStatsCode createCode() {
            return new NPCStatsCode();
        }
    }
    
    /**
     * Reads how many picks each level grants and derives the lowest level that reaches each pick
     * count.
     */
    static class PickRewardAmounts extends GeneralStats<Level, PickRewardAmounts.Col> {
        enum Col { NumPicks };
        
        protected PickRewardAmounts() {
            super(new EnumConverter(Level.class), new EnumConverter(Col.class));
            
            parseStats("guildWarPickAmounts.tab");
        }
        
        @Override
        protected void onMissingRow(String rawKey, Level level) {}
        
        protected void initStats(int numRows, int numCols) {
            pickRewards = new int[numRows];
            
            // Four slots, one per pick count from 1 to 4, start at Integer.MAX_VALUE so that any
            // level found lowers them.
            pickRewardThresholds = new int[4];
            for (int i = 0; i < pickRewardThresholds.length; i++) {
                pickRewardThresholds[i] = Integer.MAX_VALUE;
            }
        }

        @Override
        protected void saveStat(Level key, Col col, String value) {
            // Unparsable cells count as 0 picks. If level 2 grants 1 pick and level 5 grants 2,
            // slot 0 becomes 2 and slot 1 becomes 5. Levels granting 0 picks set no threshold.
            int picks = MathHelper.parseInt(value, 0);
            pickRewards[key.getVal()] = picks;
            
            if (picks > 0) {
                pickRewardThresholds[picks - 1] = Math.min(pickRewardThresholds[picks - 1], key.getVal());
            }
        }
    }

    /**
     * Root node name shared by PickDropCode and rollPossibleSkins.
     */
    private static final String POSSIBLE_SKINS_NODE = "POSSIBLE_SKINS";
    /**
     * Every table loader, in the order they are built, returned as a whole by getStatClasses.
     */
    private static final List<GeneralStats<?, ?>> STAT_CLASSES;
    /**
     * These three loaders are kept as fields because the roll methods read their tables and lock
     * on them.
     */
    private static final PickDropStats PICK_DROP_STATS = new PickDropStats();
    private static final NPCStats NPC_STATS = new NPCStats();
    private static final ActiveWarModifierStats ACTIVE_WAR_MODIFIER_STATS = new ActiveWarModifierStats();
    
    /**
     * Contribution scalar per row; index 0 serves contribution rank 1.
     */
    private static int[] contributionRankScalars;
    
    /**
     * Raw text of each constant. The next three maps hold the same constants in the forms that
     * parsed.
     */
    private static Map<GuildWarConstant, String> constants;
    private static Map<GuildWarConstant, Integer> intConstants;
    private static Map<GuildWarConstant, Float> floatConstants;
    private static Map<GuildWarConstant, g> parserConstants;
    
    /**
     * Per fight index: the integer cells, and a g object for every cell.
     */
    private static Map<GuildWarFightStats.Col, Integer>[] intFightData;
    private static Map<GuildWarFightStats.Col, g>[] parserFightData;
    
    /**
     * Per reward tier index: all cells as text, and the cells that parsed as integers.
     */
    private static Map<GuildWarRewards.Col, String>[] rewards;
    private static Map<GuildWarRewards.Col, Integer>[] intRewards;
    /**
     * Lowest absolute rank mapped to tier index. It is assigned a TreeMap, so getRewardBucket
     * walks ranks in ascending order.
     */
    private static Map<Integer, Integer> rewardRankThresholds;
    /**
     * Percent as a fraction (0.25f for 25%) mapped to tier index, also a TreeMap walked in
     * ascending order.
     */
    private static Map<Float, Integer> rewardPercentThresholds;
    /**
     * Per tier: whether tokens interpolate toward the tier before it, and whether LOWEST_RANK
     * holds a percent.
     */
    private static boolean[] interpolateTokens;
    private static boolean[] isPercentRewardTier;
    
    /**
     * Picks granted per level value; the next field holds the lowest level value granting 1, 2, 3
     * and 4 picks.
     */
    private static int[] pickRewards;
    private static int[] pickRewardThresholds;
    
    /**
     * Matchmaking deltas indexed by guild rank, then candidate position; the getters skip column
     * 0.
     */
    private static int[][] warMatchmakingDeltas;
    
    private static Map<WarModifierType, WarModifierData> warModifiers;
    private static Map<WarModifierSetType, Array<WarModifierType>> warModifierSets;
    
    static {
        // Each constructor parses its table at once and fills the static fields above. Java runs
        // this block before any static method of the class, so the getters see loaded data.
        STAT_CLASSES = new ArrayList<GeneralStats<?, ?>>(11);
        STAT_CLASSES.add(new GuildWarConstants());
        STAT_CLASSES.add(new GuildWarFightStats());
        STAT_CLASSES.add(new ContributionRewardSaclars());
        STAT_CLASSES.add(new GuildWarRewards());
        STAT_CLASSES.add(new PickRewardAmounts());
        STAT_CLASSES.add(PICK_DROP_STATS);
        STAT_CLASSES.add(NPC_STATS);
        STAT_CLASSES.add(new WarModifierStats());
        STAT_CLASSES.add(new WarModifierSetStats());
        STAT_CLASSES.add(ACTIVE_WAR_MODIFIER_STATS);
        STAT_CLASSES.add(new GuildWarMatchmakingStats());
    }
    
    /**
     * The fight row's ATK_LOSS_CONTRIB cell must have parsed as an integer.
     */
    public static int getAttackerFightLossContribution(int fightIndex) {
        return intFightData[fightIndex].get(GuildWarFightStats.Col.ATK_LOSS_CONTRIB).intValue();
    }
    
    public static int getAttackerFightWinContribution(int fightIndex) {
        return intFightData[fightIndex].get(GuildWarFightStats.Col.ATK_WIN_CONTRIB).intValue();
    }
    
    /**
     * All callers share the g object for this cell, so it is locked while a("P", totalCombatPower)
     * is applied and a() is read; the result is cast to int.
     */
    public static int getAttackerFightWinGold(int fightIndex, int totalCombatPower) {
        g parser = parserFightData[fightIndex].get(GuildWarFightStats.Col.ATK_WIN_GOLD);
        synchronized (parser) {
            parser.a("P", totalCombatPower);
            return (int)parser.a();
        }
    }
    
    public static int getBattlePoints(int fightIndex, int score, int maxScore) {
        int battlePoints = intFightData[fightIndex].get(GuildWarFightStats.Col.BATTLE_POINTS).intValue();
        
        // The score ratio is capped at 1, and maxScore is floored at 1 to avoid dividing by zero.
        // With 10 points, score 40 of 100 and TOP_LINEUP_BONUS_PERCENT at 0.5, the ratio 0.4 falls
        // below the threshold. With TOP_LINEUP_BONUS_AMOUNT at 1.5, that gives round(15.0) = 15.
        // At or above the threshold, the table value is returned unchanged.
        float percentScore = Math.min(1.0f, (float)score / Math.max(1, maxScore));
        if (percentScore < getFloatConstant(GuildWarConstant.TOP_LINEUP_BONUS_PERCENT)) {
            battlePoints = Math.round(battlePoints * getFloatConstant(GuildWarConstant.TOP_LINEUP_BONUS_AMOUNT));
        }
        
        return battlePoints;
    }
    
    public static String getConstant(GuildWarConstant constant) {
        return constants.get(constant);
    }
    
    public static int getContributionRewardsScalar(int vipLevel, int rank) {
        // Rank 0 gives 0, and ranks past the table use its last row. A scalar of 100 with a VIP
        // bonus of 20 gives round(100 * 1.2) = 120.
        if (rank == 0) {
            return 0;
        }
        int scalar = contributionRankScalars[Math.min(rank - 1, contributionRankScalars.length - 1)];
        return Math.round(scalar * (1.0f + VIPStats.getValue(vipLevel, VIPFeature.WAR_TOKEN_BONUS) / 100.0f));
    }
    
    public static int getContributionRewardsScalar(IUser<?> user, int rank) {
        return getContributionRewardsScalar(user.getVIPLevel(), rank);
    }
    
    public static int getDefenseSurviveContribution(int fightIndex, int score, int maxScore) {
        int contribution = intFightData[fightIndex].get(GuildWarFightStats.Col.DEF_SURVIVE_CONTRIB).intValue();
    	
    	// Same scaling as getBattlePoints, applied to the defense-survive contribution.
    	float percentScore = Math.min(1.0f, (float)score / Math.max(1, maxScore));
        if (percentScore < getFloatConstant(GuildWarConstant.TOP_LINEUP_BONUS_PERCENT)) {
            contribution = Math.round(contribution * getFloatConstant(GuildWarConstant.TOP_LINEUP_BONUS_AMOUNT));
        }
        
        return contribution;
    }
    
    /**
     * The constant's text must have parsed as a float; otherwise unboxing finds no value.
     */
    public static float getFloatConstant(GuildWarConstant constant) {
        return floatConstants.get(constant).floatValue();
    }
    
    /**
     * One hundredth of the tier's max tokens, rounded down, so 950 gives 9.
     */
    public static int getGuildTokenBase(int guildRank, int numGuilds) {
        return (int)Math.floor(getMaxTokens(guildRank, numGuilds) / 100.0f);
    }
    
    public static int getIntConstant(GuildWarConstant constant) {
        return intConstants.get(constant).intValue();
    }
    
    /**
     * Returns the guild tier's MAX_TOKENS. In an interpolating tier, the value slides linearly
     * toward the previous row's amount, so that tier must not be row 0.
     */
    private static int getMaxTokens(int guildRank, int numGuilds) {
        int rewardBucket = getRewardBucket(guildRank, numGuilds);
        
        int maxTokens = intRewards[rewardBucket].get(GuildWarRewards.Col.MAX_TOKENS).intValue();
        if (interpolateTokens[rewardBucket]) {
            int nextMaxTokens = intRewards[rewardBucket - 1].get(GuildWarRewards.Col.MAX_TOKENS).intValue();
            
            // Both range ends are in percent. A rank tier's end is converted using the current
            // guild count.
            int bucketRangeEnd = getRewardPercentBucket(guildRank, numGuilds, true);
            int bucketRangeStart = getRewardPercentBucket(guildRank, numGuilds, true, rewardBucket - 1);
            
            float guildRankAsPercent = 100f * Math.min(1.0f, (float)guildRank / Math.max(1, numGuilds));
            
            // Example: this tier is "20%" with 800 tokens and the previous one is "10%" with 1000.
            // Rank 15 of 100 is 15 percent, so delta = 1 - (15 - 10) / (20 - 10) = 0.5 and tokens
            // = round(200 * 0.5 + 800) = 900. At 10 percent the previous tier's full amount is
            // paid; at 20 percent it is this tier's.
            float startEndDelta = 1.0f - (guildRankAsPercent - bucketRangeStart) / (bucketRangeEnd - bucketRangeStart);

            maxTokens = Math.round((nextMaxTokens - maxTokens) * startEndDelta + maxTokens);
        }
        
        return maxTokens;
    }
    
    public static int getNumPickRewards(int pickIndex) {
        // Indices past the table use its last entry.
        return pickRewards[Math.min(pickIndex, pickRewards.length - 1)];
    }
    
    public static g getParserConstant(GuildWarConstant constant) {
        return parserConstants.get(constant);
    }
    
    public static int getPickRewardThreshold(int index) {
        // Indices beyond the four pick-count slots return MAX_BATTLES_PER_WAR + 1.
        if (index >= pickRewardThresholds.length) {
            return getIntConstant(GuildWarConstant.MAX_BATTLES_PER_WAR) + 1;
        }
        
        return pickRewardThresholds[index];
    }
    
    public static int[] getPickRewardThresholds() {
        // Returns the live array, so writes by a caller change later lookups.
        return pickRewardThresholds;
    }
        
    public static int getPickRewardTier(int guildRank, int numGuilds, int pickNum) {
        // Pick numbers 0, 1 and 2 read PICK_A, PICK_B and PICK_C of the guild's tier; every other
        // number, negatives included, reads PICK_D.
        switch (pickNum) {
        case 0:
            return getPickRewardTier(guildRank, numGuilds, GuildWarRewards.Col.PICK_A);
        case 1:
            return getPickRewardTier(guildRank, numGuilds, GuildWarRewards.Col.PICK_B);
        case 2:
            return getPickRewardTier(guildRank, numGuilds, GuildWarRewards.Col.PICK_C);
        default:
            return getPickRewardTier(guildRank, numGuilds, GuildWarRewards.Col.PICK_D);
        }
    }
    
    private static int getPickRewardTier(int guildRank, int numGuilds, GuildWarRewards.Col col) {
        // The tier column must have parsed as an integer.
        int rewardBucket = getRewardBucket(guildRank, numGuilds);
        
        return intRewards[rewardBucket].get(col).intValue();
    }
    
    /**
     * Absolute-rank tiers are tried first, in ascending order, and the first whose lowest rank is
     * at or above the guild rank wins. Percent tiers follow by ascending fraction, and the last
     * row is the fallback. With "#1" in row 0, "#3" in row 1 and "10%" in row 2, rank 2 gives row
     * 1 and rank 5 of 100 (0.05) gives row 2.
     */
    private static int getRewardBucket(int guildRank, int numGuilds) {
        // First check top-rank rewards
        for (Map.Entry<Integer, Integer> entry : rewardRankThresholds.entrySet()) {
            if (guildRank <= entry.getKey()) {
                return entry.getValue();
            }
        }
        
        // numGuilds is floored at 1 so an empty count does not divide by zero.
        float rankPercent = (float)guildRank / Math.max(1, numGuilds);
        // Next check guild-percent rewards
        for (Map.Entry<Float, Integer> entry : rewardPercentThresholds.entrySet()) {
            if (rankPercent <= entry.getKey()) {
                return entry.getValue();
            }
        }
        
        // Fall back to the last tier if no threshold matched
        return rewards.length - 1;
    }
    
    public static int getRewardPercentBucket(int guildRank, int numGuilds) {
        return getRewardPercentBucket(guildRank, numGuilds, false);
    }
    
    private static int getRewardPercentBucket(int guildRank, int numGuilds, boolean scaleToCurrentNumGuilds) {
        return getRewardPercentBucket(guildRank, numGuilds, scaleToCurrentNumGuilds, getRewardBucket(guildRank, numGuilds));
    }
    
    /**
     * Percent tiers return their stored percent. Rank tiers return 0 unless scaling is requested;
     * then their lowest rank becomes a percent of the current guild count, rounded down, so rank
     * 10 among 200 guilds gives 5.
     */
    private static int getRewardPercentBucket(int guildRank, int numGuilds, boolean scaleToCurrentNumGuilds, int bucket) {
        if (isPercentRewardTier[bucket]) {
            return intRewards[bucket].get(GuildWarRewards.Col.LOWEST_RANK).intValue();
        }
        
        if (scaleToCurrentNumGuilds) {
            int rank = intRewards[bucket].get(GuildWarRewards.Col.LOWEST_RANK).intValue();
            return (int)Math.floor((float)(rank * 100) / Math.max(1, numGuilds));
        }
        
        return 0;
    }
    
    public static int getRewardTierIcon(int guildRank, int numGuilds) {
        return intRewards[getRewardBucket(guildRank, numGuilds)].get(GuildWarRewards.Col.ICON).intValue();
    }
    
    public static String getRewardTierLowestRank(int guildRank, int numGuilds) {
        int tierNum = getRewardBucket(guildRank, numGuilds);
        boolean isPercentTier = isPercentRewardTier[tierNum];
        int value = intRewards[tierNum].get(GuildWarRewards.Col.LOWEST_RANK).intValue();
        // Percent tiers format like "15 %" and rank tiers like "# 10", using an English locale
        // regardless of the default.
        return isPercentTier ? String.format(Locale.ENGLISH, "%1$d %%", value) : String.format(Locale.ENGLISH, "# %1$d", value);
    }
    
    public static List<GeneralStats<?, ?>> getStatClasses() {
        return STAT_CLASSES;
    }
    
    public static int getTokens(int vipLevel, int guildRank, int numGuilds, int playerRank) {
        // Max tokens scaled by the contribution scalar read as a percentage: 900 tokens with a
        // scalar of 120 gives round(1080.0) = 1080.
        return Math.round(getMaxTokens(guildRank, numGuilds) * getContributionRewardsScalar(vipLevel, playerRank) / 100.0f);
    }
        
    public static int getTokens(IUser<?> user, int guildRank, int numGuilds, int playerRank) {
        return getTokens(user.getVIPLevel(), guildRank, numGuilds, playerRank);
    }
    
    public static int getWarMatchmakingRankDelta(int currentGuildRank, int tieIndex, long seed) {
        // Candidate deltas are the row's columns from 1 on, shuffled with the given seed, so the
        // same seed always gives the same order. tieIndex is 1-based, so 1 takes the first
        // shuffled entry.
        List<Integer> adjustments = new ArrayList<Integer>();
        
        for (int i = 1; i < warMatchmakingDeltas[currentGuildRank].length; i++) {
            adjustments.add(warMatchmakingDeltas[currentGuildRank][i]);
        }
        
        Collections.shuffle(adjustments, new Random(seed));
        return adjustments.get(tieIndex - 1);
    }
    
    public static int getWarMatchmakingRanks() {
        // Row count of the matchmaking table, not counting the extra row added in initStats.
        return warMatchmakingDeltas.length - 1;
    }
    
    public static WarModifierData getWarModifier(WarModifierType type) {
        return warModifiers.get(type);
    }
    
    public static WarModifierSetType getWarModifierSet(long warID) {
        List<DropItem> possibilities;
        
        // The roll uses Random(warID), so a war gets the same set while the table is unchanged.
        // The shared table is locked during the roll.
        synchronized (ACTIVE_WAR_MODIFIER_STATS) {
            possibilities = ACTIVE_WAR_MODIFIER_STATS.getTable().roll(new WarContext(warID), new Random(warID));
        }
        
        // An empty roll, or an id that is not a set name, falls back to AN_APPLE_A_DAY.
        if (possibilities.isEmpty()) {
            return WarModifierSetType.AN_APPLE_A_DAY;
        }

        return PackUtil.tryValueOf(WarModifierSetType.class, possibilities.get(0).getId(), WarModifierSetType.AN_APPLE_A_DAY);
    }
    
    public static Array<WarModifierData> getWarModifiers(WarModifierSetType type) {
        // Looks up each modifier of the set in listed order and returns a new array each call.
        Array<WarModifierData> result = new Array<WarModifierData>(3);
        
        for (WarModifierType modifierType : warModifierSets.get(type)) {
            result.add(getWarModifier(modifierType));
        }
        
        return result;
    }
    
    public static boolean isMaxRewardIndex(int pickNum) {
        // True for pick number 3 and above, matching the last of the four threshold slots.
        if (pickNum >= pickRewardThresholds.length - 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public static void main(String[] args) {
        // Prints the modifier set chosen for war IDs 0 to 99, one per line.
        for (int i = 0; i < 100; i++) {
            System.out.format("%4d: %s\n", i, getWarModifierSet(i));
        }
    }
    
    public static List<UnitType> rollNPCs(long warID, HeroLineupType lineupType) {
        List<DropItem> results;
        
        // Rolls only the root node named after the lineup, seeded by the war ID so each war gets a
        // fixed defense. Ids that are not UnitType names are dropped.
        synchronized (NPC_STATS) {
            results = NPC_STATS.getTable().roll(lineupType.name(), new WarContext(warID), new SeededRandom(warID));
        }
        
        List<UnitType> result = new ArrayList<UnitType>(results.size());
        
        for (DropItem roll : results) {
            UnitType unitType = PackUtil.tryValueOf(UnitType.class, roll.getId(), null);
            if (unitType != null) {
                result.add(unitType);
            }
        }
        
        return result;
    }
    
    public static List<RewardDrop> rollPickItems(IUser<?> user, int level) {
        RewardsContext context = new RewardsContext(user, level);
        List<DropItem> possibilities;
        
        synchronized (PICK_DROP_STATS) {
            // The user's random for guild war rewards is fetched for the roll and handed back with
            // returnRandom after the lock is released. Results are converted by RewardHelper with
            // false as the last argument.
            possibilities = PICK_DROP_STATS.getTable().roll(context, user.getRandom(RandomSeedType.GUILD_WAR_REWARDS));
        }
        
        user.returnRandom(RandomSeedType.GUILD_WAR_REWARDS);
        return RewardHelper.convert(user, possibilities, false);
    }
    
    public static List<ItemType> rollPossibleSkins(IUser<?> user) {
        RewardsContext context = new RewardsContext(user, -1);
        List<DropItem> possibilities;
        
        synchronized (PICK_DROP_STATS) {
            // Rolls the POSSIBLE_SKINS root with the default SeededRandom and level -1, keeping
            // only ids that name an ItemType.
            possibilities = PICK_DROP_STATS.getTable().roll(POSSIBLE_SKINS_NODE, context, SeededRandom.getDefault());
        }
        
        List<ItemType> result = new ArrayList<ItemType>(possibilities.size());
        for (DropItem result1 : possibilities) {
            ItemType type = PackUtil.tryValueOf(ItemType.class, result1.getId(), null);
            if (type != null) {
                result.add(type);
            }
        }
        
        return result;
    }
}
