package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The rules of the boss pit: its bosses, the rewards of a win, recording a battle and raiding a
 * phase already won with three stars.
 */
public final class BossPitHelper {

    /**
     * Unmodifiable, so getBossTypes can hand out this list without callers changing it.
     */
    private static final List<UnitType> BOSS_TYPES = Collections.unmodifiableList(
        Arrays.asList(UnitType.NPC_EVIL_WIZARD, UnitType.NPC_GIANT_PLANT, UnitType.NPC_GOLD_COLOSSUS));

    private BossPitHelper() {
    }

    public static List<UnitType> getBossTypes() {
        return BOSS_TYPES;
    }

    /** The hero experience a win on the phase gives, shared by the heroes that fought. */
    public static int getExpReward(UnitType boss, int phase, ModeDifficulty difficulty) {
        // BossPitStats takes difficulty before phase, the reverse of this method's order.
        return BossPitStats.getHeroXP(boss, difficulty, phase);
    }

    public static int getGoldReward(UnitType boss, int phase, ModeDifficulty difficulty) {
        return BossPitStats.getGoldReward(boss, difficulty, phase);
    }

    public static boolean isTagGood(HeroTag tag, UnitType boss, int phase) {
        // BossPitStats takes the tag last, after boss and phase.
        return BossPitStats.isTagGood(boss, phase, tag);
    }

    public static boolean isTagRelevant(HeroTag tag, UnitType boss, int phase) {
        return BossPitStats.isTagRelevant(boss, phase, tag);
    }

    /**
     * Shared by a won battle and a raid: loot, then gold, then hero experience, then one
     * completion for the difficulty.
     */
    private static void giveWinRewards(IUser<?> user, UnitType boss, int phase, ModeDifficulty difficulty,
                                       Collection<RewardDrop> loot, Iterable<UnitType> heroes) throws ClientErrorCodeException {
        RewardHelper.giveRewards(user, loot, GameMode.BOSS_PIT, true, false, GameMode.BOSS_PIT.name(), boss.name());
        UserHelper.giveUser(user, ResourceType.GOLD, getGoldReward(boss, phase, difficulty), false, GameMode.BOSS_PIT.name());
        // heroes is only an Iterable, so it is counted with a pass of its own. It is walked twice
        // and must be re-iterable.
        int count = 0;
        for (UnitType ignored : heroes) {
            count++;
        }
        // A count of 0, as in a raid with no heroes, skips the experience and avoids dividing by
        // zero.
        if (count > 0) {
            // Integer division. For example, 100 experience over 3 heroes gives 33 each, and the
            // remainder of 1 is given to no one.
            int exp = getExpReward(boss, phase, difficulty) / count;
            for (UnitType hero : heroes) {
                IHero<?> owned = user.getHero(hero);
                // Heroes the user does not own still count toward the split, but their share is
                // not given out.
                if (owned != null) {
                    HeroHelper.addHeroEXP(hero, exp, (IUser) user, GameMode.BOSS_PIT.name());
                }
            }
        }
        user.increaseGameModeCompetionCount(GameMode.BOSS_PIT, difficulty);
    }

    /**
     * Records a boss pit battle: a win gives its loot, gold and hero experience and counts toward
     * the difficulty's completions; every battle marks the time of the last attack.
     */
    public static void recordOutcome(IUser<?> user, UnitType boss, int phase, ModeDifficulty difficulty, CombatOutcome outcome,
                                     int stars, int heroesRemaining, Collection<RewardDrop> loot, HeroLineup lineup, int defenderPower)
            throws ClientErrorCodeException {
        // Set before the outcome check, so a loss also marks the last attack time.
        user.getBossPit().setLastAttackTime(TimeUtil.serverTimeNow());
        if (outcome == CombatOutcome.WIN) {
            // lineup is read only on a win.
            giveWinRewards(user, boss, phase, difficulty, loot, lineup.heroes);
            // Three or more stars make the phase raidable, matching the check in beginRaid.
            if (stars >= 3) {
                user.addAutoAttackAvailable(GameMode.BOSS_PIT, difficulty);
            }
        }
    }

    /** A raid costs a raid ticket and one of the day's boss pit chances, as a campaign raid costs its tickets. */
    private static void checkRaidCost(IUser<?> user) throws ClientErrorCodeException {
        // Tickets are checked before chances, so a user short of both gets the ticket error.
        if (user.getItemAmount(ItemType.RAID_TICKET) < 1) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_RAID_TICKETS);
        }
        if (user.getDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE) < 1) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_DAILY_CHANCES);
        }
    }

    /** Rolls the loot of a raid; only a phase won with three stars can be raided, with a ticket and a chance left. */
    public static List<RewardDrop> beginRaid(User user, UnitType boss, int phase, ModeDifficulty difficulty) throws ClientErrorCodeException {
        // Fewer than three stars fails with the generic error code, not a specific one.
        if (user.getBossPitStars(boss, difficulty, phase) < 3) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        // Only checks the cost here. The ticket and the chance are taken in recordRaidOutcome.
        checkRaidCost(user);
        List<RewardDrop> loot = BossPitStats.rollLoot(user, boss, phase, difficulty);
        user.returnRandom(RandomSeedType.BOSS_PIT_LOOT);
        return loot;
    }

    /**
     * Takes the raid's ticket and chance and gives its loot, gold and hero experience, as a win
     * would; returns the extra drops the raid gave beyond the loot, of which there are none.
     */
    public static List<RewardDrop> recordRaidOutcome(User user, UnitType boss, int phase, ModeDifficulty difficulty, List<RewardDrop> loot)
            throws ClientErrorCodeException {
        // Checked again before anything is taken, since the user's state may have changed since
        // beginRaid.
        checkRaidCost(user);
        UserHelper.removeItem(user, ItemType.RAID_TICKET, 1, GameMode.BOSS_PIT.name(), boss.name());
        // Takes one chance by reading and writing back the current count.
        user.setDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE, user.getDailyChances(DailyActivityHelper.BOSS_PIT_CHANCE) - 1);
        user.getBossPit().setLastAttackTime(TimeUtil.serverTimeNow());
        // The empty hero list means the raid gives no hero experience, since the count inside is
        // 0.
        giveWinRewards(user, boss, phase, difficulty, loot, Collections.<UnitType>emptyList());
        // A fresh empty list, so a caller may add to it.
        return new ArrayList<>();
    }

    /**
     * Called on the daily reset. The server moves the boss pit to its next stage and sends the
     * new BossPitData, so the client has nothing to change before that arrives.
     */
    public static void advanceStage(IUser<?> user) {
    }
}
