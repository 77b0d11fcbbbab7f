/*
 * Loads four tab files of expedition tuning into static tables and exposes them through static
 * getters keyed by conquest difficulty, level or wave. Three stats tables fill arrays row by row
 * through the parseStats, initStats and saveStat cycle of GeneralStats, while the chest drop table
 * is rolled with a context holding the user, round and difficulty. rollExpeditionDrops ties the
 * pieces together: it rolls the shared chest table, converts the result into reward drops and
 * scales expedition tokens by the user's VIP bonus. All tables are built once during class
 * initialization; after that, the gold objects and the chest table are used per call only under a
 * lock.
 */
package com.prirevik.rpg.game.data.expedition;

import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Set;

import org.b.a.g;

public class ExpeditionStats {
    
    public static final ExpeditionChestDrops CHEST_DROPS;
    public static final ExpeditionStats.DifficultyStats DIFFICULTY_STATS;
    /**
     * Index is the conquest difficulty, three entries for each of the five groups: 0 maps to
     * EXP1_1, 3 to EXP2_1 and 14 to EXP5_3.
     */
    private static EnvironmentType[] ENV_TYPES = new EnvironmentType[] {EnvironmentType.EXP1_1, EnvironmentType.EXP1_2, EnvironmentType.EXP1_3, EnvironmentType.EXP2_1, EnvironmentType.EXP2_2, EnvironmentType.EXP2_3, EnvironmentType.EXP3_1, EnvironmentType.EXP3_2, EnvironmentType.EXP3_3, EnvironmentType.EXP4_1, EnvironmentType.EXP4_2, EnvironmentType.EXP4_3, EnvironmentType.EXP5_1, EnvironmentType.EXP5_2, EnvironmentType.EXP5_3};
    private static final ExpeditionStats.MatchmakingStats MATCHMAKING_STATS;
    /**
     * Built in its field initializer, so it loads before the static block below creates the other
     * three tables; Java runs static initializers in textual order.
     */
    private static final ExpeditionStats.RewardStats REWARD_STATS = new ExpeditionStats.RewardStats();

    static {
        MATCHMAKING_STATS = new ExpeditionStats.MatchmakingStats();
        DIFFICULTY_STATS = new ExpeditionStats.DifficultyStats();
        // Created last; building its ExpeditionDTCode also fetches the rune drop table from
        // GeneralRuneDropTableStats.
        CHEST_DROPS = new ExpeditionStats.ExpeditionChestDrops();
    }

    /**
     * Like the other array getters here, there is no range check: a conqDiff outside the rows
     * loaded from expeditionMatchmaking.tab throws ArrayIndexOutOfBoundsException.
     */
    public static float getDownBackoffDelta(int conqDiff) {
        return ExpeditionStats.MATCHMAKING_STATS.downBackoff[conqDiff];
    }

    public static float getDownPowerDelta(int conqDiff) {
        return ExpeditionStats.MATCHMAKING_STATS.downPowerDelta[conqDiff];
    }

    /**
     * Unlike the other getters, out-of-range input falls back to DEFAULT instead of throwing, so
     * -1 and 15 both give DEFAULT.
     */
    public static EnvironmentType getEnvironmentType(int conquestDifficulty) {
        if(conquestDifficulty >= 0 && conquestDifficulty < ExpeditionStats.ENV_TYPES.length) {
            return ExpeditionStats.ENV_TYPES[conquestDifficulty];
        }
        return EnvironmentType.DEFAULT;
    }

    public static int getExtraEnemyLevels(int conquestDifficulty) {
        return ExpeditionStats.DIFFICULTY_STATS.extraLevels[conquestDifficulty];
    }

    /**
     * extraLevels has rows + 1 entries, so this returns the row count of
     * expeditionDifficultyStats.tab; with 10 rows the arrays have 11 slots and the result is 10,
     * the highest valid index.
     */
    public static int getGlobalMaxDifficulty() {
        return ExpeditionStats.DIFFICULTY_STATS.extraLevels.length - 1;
    }

    public static int getGold(int conqLevel, int wave) {
        int gold;
        // Each level's gold object is shared by all callers, so locking it keeps the variable
        // assignment and the evaluation together; without the lock, two threads with different
        // waves could read each other's result.
        synchronized(ExpeditionStats.REWARD_STATS.gold[conqLevel]) {
            // sets the formula's "L" variable to the wave, then evaluates it
            ExpeditionStats.REWARD_STATS.gold[conqLevel].a("L", wave);
            // The int cast truncates toward zero, so an evaluated 41.9 becomes 41.
            gold = (int) ExpeditionStats.REWARD_STATS.gold[conqLevel].a();
        }
        return gold;
    }

    public static int getGoldMultiplier(int difficulty) {
        return ExpeditionStats.DIFFICULTY_STATS.goldMultiplier[difficulty];
    }

    /**
     * wave indexes numItems directly, so wave 0 reads the first row and a wave past the loaded
     * rows throws.
     */
    public static int getNumItems(int wave) {
        return ExpeditionStats.REWARD_STATS.numItems[wave];
    }

    public static float getUpBackoffDelta(int conqDiff) {
        return ExpeditionStats.MATCHMAKING_STATS.upBackoff[conqDiff];
    }

    public static float getUpPowerDelta(int conqDiff) {
        return ExpeditionStats.MATCHMAKING_STATS.upPowerDelta[conqDiff];
    }

    public static List<RewardDrop> rollExpeditionDrops(IUser<?> user, Random random, int difficulty, int round) {
        // The ExpeditionContext constructor takes (user, round, difficulty), the reverse of this
        // method's (difficulty, round) order; keep that order when editing the call.
        ExpeditionStats.ExpeditionContext context = new ExpeditionStats.ExpeditionContext(user, round, difficulty);
        List drops;
        // The chest table is one static instance, so concurrent rolls are serialized on it.
        synchronized(ExpeditionStats.CHEST_DROPS) {
            drops = ExpeditionStats.CHEST_DROPS.getTable().roll(context, random);
        }

        // The VIP bonus is a percentage: a value of 25 gives a multiplier of 1.25, and 0 gives
        // exactly 1.0.
        float tokenMultiplier = 1.0F + (float)VIPStats.getValue(user.getVIPLevel(), VIPFeature.EXPEDITION_TOKEN_BONUS) / 100.0F;
        List rewards = RewardHelper.convert(user, drops, false, GameMode.EXPEDITION);
        // Skipped when the bonus is zero or negative, so tokens are never reduced here.
        if(tokenMultiplier > 1.0F) {
            ListIterator iterator = rewards.listIterator();

            while(iterator.hasNext()) {
                RewardDrop drop = (RewardDrop)iterator.next();
                if(drop.resourceType == ResourceType.EXPEDITION_TOKENS) {
                    // The product is truncated: 10 tokens at 1.25 become 12, not 12.5 or 13. The
                    // drop object is changed in place inside the converted list.
                    drop.quantity = Integer.valueOf((int)((float)drop.quantity.intValue() * tokenMultiplier));
                }
            }
        }

        return rewards;
    }


    /**
     * Drop table from expeditionChestDrops.tab, paired with ExpeditionDTCode, which supplies the
     * Rune external table and the Difficulty and Round variables used when rolling it.
     */
    public static class ExpeditionChestDrops extends RPGDropTableStats<ExpeditionStats.ExpeditionContext> {

        public ExpeditionChestDrops() {
            super("expeditionChestDrops.tab", new ExpeditionStats.ExpeditionDTCode());
        }
    }

    /**
     * Per-difficulty extra enemy levels and gold multipliers from expeditionDifficultyStats.tab,
     * held in arrays indexed by the integer row key.
     */
    public static class DifficultyStats extends GeneralStats<Integer, ExpeditionStats.DifficultyStats.Col> {

        int[] extraLevels;
        int[] goldMultiplier;

        public DifficultyStats() {
            super(Converter.INTEGER, new EnumConverter(ExpeditionStats.DifficultyStats.Col.class));
            this.parseStats("expeditionDifficultyStats.tab");
        }

        protected void initStats(int rows, int cols) {
            // One slot more than the row count, so a row key equal to the row count still fits;
            // getGlobalMaxDifficulty relies on this length.
            this.extraLevels = new int[rows + 1];
            this.goldMultiplier = new int[rows + 1];
        }

        @Override
        protected void saveStat(Integer row, ExpeditionStats.DifficultyStats.Col col, String value) {
            // Both columns use Integer.parseInt, so a blank or non-numeric cell throws
            // NumberFormatException while loading instead of taking a fallback value.
            switch(col) {
                case EXTRA_LEVELS:
                    this.extraLevels[row.intValue()] = Integer.parseInt(value);
                    return;
                case GOLD_MULT:
                    this.goldMultiplier[row.intValue()] = Integer.parseInt(value);
                    return;
                default:
            }
        }

        static enum Col {

            EXTRA_LEVELS,
            GOLD_MULT
        }
    }

    /**
     * Carries the roll's round and difficulty alongside the user so the drop table variables can
     * read them.
     */
    public static class ExpeditionContext extends UserDTContext {

        public final int difficulty;
        public final int round;

        public ExpeditionContext(IUser<?> user, int round, int difficulty) {
            super(user);
            this.round = round;
            this.difficulty = difficulty;
        }
    }

    public static class ExpeditionDTCode extends UserContextDTCode<ExpeditionStats.ExpeditionContext> {

        public ExpeditionDTCode() {
            this.addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());
            // evaluate renders the context's difficulty as a decimal string, so 3 becomes "3"; the
            // possible values run from "1" to the global maximum difficulty and leave out 0.
            this.addVariable("Difficulty", new DropTableVariable<ExpeditionStats.ExpeditionContext>() {
                @Override
                public String evaluate(ExpeditionStats.ExpeditionContext context) {
                    return Integer.toString(context.difficulty);
                }

                public Set<String> generateAllPossibleValues() {
                    HashSet values = new HashSet();

                    for(int i = 1; i <= ExpeditionHelper.getGlobalMaxDifficulty(); ++i) {
                        values.add(Integer.toString(i));
                    }

                    return values;
                }
            });
            // Round is listed as the five fixed values "0" to "4", not derived from any loaded
            // table.
            this.addVariable("Round", new DropTableVariable<ExpeditionStats.ExpeditionContext>() {
                @Override
                public String evaluate(ExpeditionStats.ExpeditionContext context) {
                    return Integer.toString(context.round);
                }

                public Set<String> generateAllPossibleValues() {
                    HashSet values = new HashSet();

                    for(int i = 0; i < 5; ++i) {
                        values.add(Integer.toString(i));
                    }

                    return values;
                }
            });
        }
    }

    /**
     * Four float curves per conquest difficulty from expeditionMatchmaking.tab; the arrays are
     * sized to the row count exactly, so row keys must run from 0 to rows - 1.
     */
    public static class MatchmakingStats extends GeneralStats<Integer, ExpeditionStats.MatchmakingStats.Col> {

        protected float[] downBackoff;
        protected float[] downPowerDelta;
        protected float[] upBackoff;
        protected float[] upPowerDelta;

        public MatchmakingStats() {
            super(Converter.INTEGER, new EnumConverter(ExpeditionStats.MatchmakingStats.Col.class));
            this.parseStats("expeditionMatchmaking.tab");
        }

        protected void initStats(int rows, int cols) {
            this.upPowerDelta = new float[rows];
            this.downPowerDelta = new float[rows];
            this.upBackoff = new float[rows];
            this.downBackoff = new float[rows];
        }

        @Override
        protected void saveStat(Integer row, ExpeditionStats.MatchmakingStats.Col col, String value) {
            // Each column passes its own second argument to MathHelper.parseFloat: 1.0 for up
            // power delta, 0.0 for down power delta and 0.1 for both backoffs.
            switch(col) {
                case UP_POWER_DELTA:
                    this.upPowerDelta[row.intValue()] = MathHelper.parseFloat(value, 1.0F);
                    return;
                case DOWN_POWER_DELTA:
                    this.downPowerDelta[row.intValue()] = MathHelper.parseFloat(value, 0.0F);
                    return;
                case UP_BACKOFF:
                    this.upBackoff[row.intValue()] = MathHelper.parseFloat(value, 0.1F);
                    return;
                case DOWN_BACKOFF:
                    this.downBackoff[row.intValue()] = MathHelper.parseFloat(value, 0.1F);
                    return;
                default:
            }
        }

        static enum Col {

            UP_POWER_DELTA,
            DOWN_POWER_DELTA,
            UP_BACKOFF,
            DOWN_BACKOFF
        }
    }

    /**
     * Per-level gold objects and per-wave item counts from expeditionRewards.tab, both arrays
     * indexed by row key.
     */
    public static class RewardStats extends GeneralStats<Integer, ExpeditionStats.RewardStats.Col> {

        protected g[] gold;
        protected int[] numItems;

        public RewardStats() {
            super(Converter.INTEGER, new EnumConverter(ExpeditionStats.RewardStats.Col.class));
            this.parseStats("expeditionRewards.tab");
        }

        protected void initStats(int rows, int cols) {
            this.numItems = new int[rows];
            this.gold = new g[rows];
        }

        @Override
        protected void saveStat(Integer row, ExpeditionStats.RewardStats.Col col, String value) {
            switch(col) {
                case GOLD:
                    // A new object is built from the raw cell text for each row; getGold later
                    // locks on this same instance.
                    this.gold[row.intValue()] = new g(value);
                    return;
                case NUM_ITEMS:
                    // No return follows, but the empty default case means control simply leaves
                    // the switch.
                    this.numItems[row.intValue()] = MathHelper.parseInt(value, 1);
                default:
            }
        }

        static enum Col {

            GOLD,
            NUM_ITEMS
        }
    }
}
