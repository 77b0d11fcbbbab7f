/*
 * Tracks how high an expedition difficulty each user may play and hands out expedition rewards.
 * The enabled difficulty is stored as a user count, where 0 means unset and falls back to a flag.
 * It is capped by a maximum that depends on which game modes are open and whether runes are
 * unlocked. Node loot scales only gold by difficulty. Chest loot is rolled from the user's
 * expedition-chest random seed and, when the client supplies its own drops, must match them.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.expedition.ExpeditionStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.NodeReward;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.List;

/**
 * Class for handling logic related to expeditions.
 */
public abstract class ExpeditionHelper {

    public static final int ROUNDS = 5;
    public static final int NODES_PER_ROUND = 3;
    /**
     * There are 5 rounds of 3 nodes each, giving 15 nodes.
     */
    public static final int NODE_AMOUNT = ROUNDS * NODES_PER_ROUND;
    public static final int MIN_HERO_LEVEL = 20;
    
    /**
     * Enables an expedition difficulty for the user
     */
    public static void enableDifficulty(IUser<?> user, int difficulty) {
        // Only raises the stored difficulty; a lower or equal one leaves the count and flag as
        // they are. The comparison uses the capped enabled value, not the raw count.
        int maxEnabled = getMaxEnabledDifficulty(user);
        if (maxEnabled < difficulty) {
            user.setCount(UserFlag.EXPEDITION_MAX_DIFFICULTY, difficulty);
            // Unlock hard expedition flag is now inactive
            user.setFlag(UserFlag.UNLOCKED_HARD_EXPEDITION, false);
        }
    }
    
    /**
     * Get the currently set max difficulty globally for all users
     */
    public static int getGlobalMaxDifficulty() {
        return ExpeditionStats.getGlobalMaxDifficulty();
    }
    
    /**
     * Get the max expedition difficulty the user can have enabled
     */
    public static int getMaxDifficulty(IUser<?> user) {
        // If either guild war mode is closed the cap is 2. Otherwise the cap is the global max
        // when runes are open and unlocked for this user, and 3 when they are not.
        if (!SpecialEventsHelper.isModeOpen(GameMode.GUILD_WAR) || !SpecialEventsHelper.isModeOpen(GameMode.GUILD_WAR_REGISTRATION) ) {
            return 2; 
        }
        if (SpecialEventsHelper.isModeOpen(GameMode.RUNES) && Unlockables.isUnlocked(Unlockable.RUNES, user)) {
            return getGlobalMaxDifficulty();
        }
        return 3;
    }
    
    /**
     * Returns the max expedition difficulty a user has enabled.
     */
    public static int getMaxEnabledDifficulty(IUser<?> user) {
        int maxEnabled = user.getCount(UserFlag.EXPEDITION_MAX_DIFFICULTY);
        // A count of 0 means no difficulty has been stored yet.
        if (maxEnabled == 0) {
            // Default to difficulty dependent on unlock hard expedition flag
            return user.hasFlag(UserFlag.UNLOCKED_HARD_EXPEDITION) ? 2 : 1;
        } else {
            // The stored count is capped by the current maximum, so closing a mode lowers the
            // usable difficulty without rewriting the count.
            return Math.min(maxEnabled, getMaxDifficulty(user));
        }
    }
    
    /**
     * Returns how many expedition resets the user has remaining for the day
     */
    public static int getResetsRemaining(IUser<?> user) {
        return DailyActivityHelper.getMaxDailyUses(user, "expeditionReset") - user.getDailyUses("expeditionReset");
    }
    
    public static int modifyGoldForDifficulty(int gold, int difficulty) {
        // Example: with a multiplier of 3, 100 gold becomes 300.
        return gold * ExpeditionStats.getGoldMultiplier(difficulty);
    }
    
    /**
     * Give the player the rewards for completing a node
     */
    public static int giveLoot(IUser<?> user, NodeReward reward, int expedition, int difficulty) throws ClientErrorCodeException {
        int goldCount = 0;
        for (int i = 0, len = reward.rewardDrops.size(); i < len; ++i) {
            RewardDrop drop = reward.rewardDrops.get(i);
            
            // Only gold is scaled by difficulty
            if (drop.resourceType == ResourceType.GOLD) {
                
                // Create a copy of the reward drop
                RewardDrop copy = RewardHelper.copy(drop);
                copy.quantity = ExpeditionHelper.modifyGoldForDifficulty(copy.quantity, difficulty);
                RewardHelper.giveReward(user, copy, GameMode.EXPEDITION, true, false, GameMode.EXPEDITION.name(), Integer.toString(expedition));
                // With several gold drops this keeps only the last one's scaled amount, not their
                // sum.
                goldCount = copy.quantity;
            } else {
                RewardHelper.giveReward(user, drop, GameMode.EXPEDITION, true, false, GameMode.EXPEDITION.name(), Integer.toString(expedition));
            }
    
        }
        return goldCount;
    }

    /**
     * Returns whether an expedition difficulty is available.
     */
    public static boolean isDifficultyAvailable(IUser<?> user, int difficulty) {
        return getMaxEnabledDifficulty(user) >= difficulty;
    }
    
    public static List<RewardDrop> openChest(IUser<?> user, int expedition, int nodeNumber, int round, List<RewardDrop> rewards) throws ClientErrorCodeException {
        // Chests sit on every third node: node 3 is chest 0 and node 6 is chest 1, and the
        // caller's round must equal that chest index.
        if (nodeNumber % NODES_PER_ROUND != 0) {
            throw new ClientErrorCodeException(ClientErrorCode.NO_AVAILABLE_EXPEDTION_CHEST);
        }
        int chestNum = (nodeNumber / NODES_PER_ROUND) - 1;
        if (round != chestNum) {
            throw new ClientErrorCodeException(ClientErrorCode.NO_AVAILABLE_EXPEDTION_CHEST);
        }
        // The seeded random is returned only after the drop comparison passes; on a mismatch the
        // exception leaves this method before returnRandom.
        List<RewardDrop> drops = ExpeditionStats.rollExpeditionDrops(user, user.getRandom(RandomSeedType.EXPEDITION_CHEST), expedition, chestNum);
        if(rewards != null) {
            // We have a list of ingame drops to check against
            if(!RewardHelper.compareDrops(drops, rewards)) {
                throw new ClientErrorCodeException(ClientErrorCode.INVALID_LOOT);
            }
        }
        user.returnRandom(RandomSeedType.EXPEDITION_CHEST);
        
        RewardHelper.giveRewards(user, drops, GameMode.EXPEDITION, true, false, GameMode.EXPEDITION.name(), Integer.toString(chestNum),
                Integer.toString(expedition));
        return drops;
    }

    /**
     * Builds string identifiers per expedition. NAME has an empty postfix and the others add an
     * underscore and their name, so INFO for expedition 2 gives "EXPEDITION_2_INFO" and NAME gives
     * "EXPEDITION_2".
     */
    public enum ExpeditionStringType {
        NAME(""), AVAILABLE, INFO, LOCKED_INFO, UNLOCK_ERROR, ONLY_ON_RESET_ERROR, REWARDS, GOLD_TOTAL;

        private final String postfix;
        private ExpeditionStringType() {
            this.postfix = "_" + this.name();
        }
        private ExpeditionStringType(String postfix) {
            this.postfix = postfix;
        }

        public final String getIdentifier(int expedition) {
            return "EXPEDITION_" + expedition + this.postfix;
        }
    }
}
