/*
 * Holds the per-mode rules for the difficulty-based modes (the two mountain modes and the three
 * challenge modes): each lookup switches on the game mode and hands back a chance key, a cooldown
 * type, a stats-table value, a lineup or a set of open days. Most lookups send the mountain modes
 * to MountainStats, the challenge modes to ChallengesStats, and fall back to null, zero, empty or
 * a default for every other mode. A normal battle goes rollLoot, then recordOutcome, which runs
 * doChecks before granting loot, splitting EXP and spending one chance and setting the cooldown.
 * Raids go through useRaidTickets for the checks and ticket removal, then recordRaidOutcome, which
 * grants loot and EXP items and spends one chance per attack. resetMode charges diamonds to refill
 * chances and clear the cooldown.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.IntSet;
import com.prirevik.common.Filter;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.game.data.challenges.ChallengesStats;
import com.prirevik.rpg.game.data.misc.GameModeRefreshStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.mountain.MountainStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * If placing determine functions here, make sure to add a case statement for each game mode.
 * Otherwise there's potential to have unset behavior for a new game mode added after the fact.
 */
public abstract class DifficultyModeHelper {

    /**
     * One minute in milliseconds (60000), the largest gap getVerifiedTime accepts between a given
     * time and the local clock.
     */
    private static final long TIME_VERIFY_WINDOW = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES);

    /**
     * Rejects a battle in a fixed order: locked mode first, then no chances left, then an active
     * cooldown. A mode with no chance key counts as having 0 chances, so it always fails here with
     * GAME_MODE_CHANCES_GONE.
     */
    private static void doChecks(IUser<?> user, GameMode gameMode, ModeDifficulty difficulty) throws ClientErrorCodeException {
        if (!Unlockables.isGameModeUnlocked(user, gameMode, difficulty)) { throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_LOCKED); }
        String daily = getChanceKey(gameMode);
        CooldownType cooldownType = getCooldownType(gameMode);
        int chances = daily == null ? 0 : user.getDailyChances(daily);
        if (chances <= 0) { throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_CHANCES_GONE); }
        // Remaining cooldown is the stored end minus server time, e.g. end 10000 and now 9000
        // leaves 1000, which throws; a mode without a cooldown type gets 0 and passes.
        long cooldownRemaining = cooldownType == null ? 0L : user.getCooldownEnd(cooldownType) - TimeUtil.serverTimeNow();
        if (cooldownRemaining > 0) { throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_COOLDOWN); }
    }
    
    /**
     * Key into the user's daily chances for each difficulty mode; null for other modes, which
     * makes doChecks see 0 chances and makes the raid and outcome code skip chance bookkeeping.
     */
    public static String getChanceKey(GameMode gameMode) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
                return "theCaves";
            case THE_MOUNTAIN_SUMMIT:
                return "theSummit";
            case CHALLENGES_PHYSICAL_IMMUNE:
                return "challengesPhysical";
            case CHALLENGES_MAGIC_IMMUNE:
                return "challengesMagic";
            case CHALLENGES_ONLY_DRAGONS:
                return "challengesDragon";
            default:
                return null;
        }
    }
    
    /**
     * Length of the cooldown after a win, read from the user's VIP level, so a higher VIP level
     * can change it; recordOutcome and recordRaidOutcome add it to turnTime to get the cooldown
     * end.
     */
    public static long getCooldownDuration(GameMode gameMode, IUser<?> user) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return VIPStats.getValue(user.getVIPLevel(), VIPFeature.MOUNTAIN_COOLDOWN);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return VIPStats.getValue(user.getVIPLevel(), VIPFeature.CHALLENGES_COOLDOWN);
            default:
                return 0L;
        }
    }
    
    /**
     * Cooldown slot per mode, one slot for each of the five difficulty modes; null means doChecks
     * skips the cooldown test and nothing writes a cooldown end.
     */
    public static CooldownType getCooldownType(GameMode gameMode) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
                return CooldownType.THE_CAVES_ATTACK;
            case THE_MOUNTAIN_SUMMIT:
                return CooldownType.THE_SUMMIT_ATTACK;
            case CHALLENGES_PHYSICAL_IMMUNE:
                return CooldownType.CHALLENGES_PHYSICAL_ATTACK;
            case CHALLENGES_MAGIC_IMMUNE:
                return CooldownType.CHALLENGES_MAGIC_ATTACK;
            case CHALLENGES_ONLY_DRAGONS:
                return CooldownType.CHALLENGES_DRAGON_ATTACK;
            default:
                return null;
        }
    }
    
    /**
     * Damage type the defenders ignore in the physical and magic challenges; the dragon challenge
     * shares the null default, since its rule is applied to heroes through getFilter instead.
     */
    public static DamageSource.DamageSourceType getDefenderImmunity(GameMode gameMode) {
        switch (gameMode) {
            case CHALLENGES_PHYSICAL_IMMUNE:
                return DamageSource.DamageSourceType.PHYSICAL;
            case CHALLENGES_MAGIC_IMMUNE:
                return DamageSource.DamageSourceType.MAGIC;
            case CHALLENGES_ONLY_DRAGONS:
            default:
                return null;
        }
    }
    
    /**
     * Enemy level comes from the mountain or challenge table for the mode and difficulty; every
     * other mode gets level 1. The rarity, stars, environment and EXP lookups below follow the
     * same split.
     */
    public static int getEnemyLevel(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getEnemyLevel(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getEnemyLevel(gameMode, difficulty);
            default:
                return 1;
        }
    }
    
    public static Rarity getEnemyRarity(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getEnemyRarity(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getEnemyRarity(gameMode, difficulty);
            default:
                return Rarity.WHITE;
        }
    }
    
    public static int getEnemyStars(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getEnemyStars(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getEnemyStars(gameMode, difficulty);
            default:
                return 1;
        }
    }
    
    public static EnvironmentType getEnvironment(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getEnvironmentType(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getEnvironmentType(gameMode, difficulty);
            default:
                return EnvironmentType.DEFAULT;
        }
    }
    
    /**
     * Total EXP for one win: recordOutcome divides it among the heroes used, recordRaidOutcome
     * multiplies it by the number of attacks.
     */
    public static int getExpReward(GameMode mode, ModeDifficulty difficulty) {
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getExpReward(mode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getExpReward(mode, difficulty);
            default:
                return 0;
        }
    }

    /** Gets a filter to apply to heroes if there is any */
    public static Filter<UnitData> getFilter(GameMode gameMode) {
        // Only the dragon challenge restricts heroes, accepting a unit when UnitStats reports its
        // type as a dragon; null means any hero may be picked.
        switch (gameMode) {
            case CHALLENGES_ONLY_DRAGONS:
                return new Filter<UnitData>() {
                    @Override
                    public final boolean matches(UnitData item) {
                        return UnitStats.isDragon(item.getType());
                    }
                };
            default:
                return null;
        }
    }

    /** Gets a hint to apply to heroes if there is any filter */
    public static CharSequence getFilterHint(GameMode gameMode) {
        // Paired with getFilter: a mode that gains a filter there needs its hint here, since both
        // switch on the same mode.
        switch (gameMode) {
            case CHALLENGES_ONLY_DRAGONS:
                return Strings.HERO_FILTER_DRAGON_ONLY;
            default:
                return null;
        }
    }

    /**
     * Enemy data for the final stage, used where the mode needs the last fight's roster; modes
     * outside the tables get an empty list.
     */
    public static List<UnitData> getLastStageEnemies(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getFinalStageEnemyData(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getFinalStageEnemyData(gameMode, difficulty);
            default:
                return Collections.emptyList();
        }
    }
    
    /**
     * Picks which saved hero lineup a mode uses; unlike most lookups here it also covers the three
     * campaign modes and the fight pit, and every other mode shares DEFAULT.
     */
    public static HeroLineupType getLineupType(GameMode mode) {
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
                return HeroLineupType.THE_MOUNTAIN_CAVES;
            case THE_MOUNTAIN_SUMMIT:
                return HeroLineupType.THE_MOUNTAIN_SUMMIT;
            case CHALLENGES_PHYSICAL_IMMUNE:
                return HeroLineupType.CHALLENGES_PHYSICAL_IMMUNE;
            case CHALLENGES_MAGIC_IMMUNE:
                return HeroLineupType.CHALLENGES_MAGIC_IMMUNE;
            case CHALLENGES_ONLY_DRAGONS:
                return HeroLineupType.CHALLENGES_ONLY_DRAGONS;
	        case CAMPAIGN:
	            return HeroLineupType.NORMAL_CAMPAIGN;
	        case ELITE_CAMPAIGN:
	            return HeroLineupType.ELITE_CAMPAIGN;
	        case EXPERT_CAMPAIGN:
	            return HeroLineupType.EXPERT_CAMPAIGN;
            case FIGHT_PIT:
                return HeroLineupType.FIGHT_PIT_ATTACK;
            default:
                return HeroLineupType.DEFAULT;
        }
    }
    
    /** Returns the next day mode will be open for (between 1 and 7) or 0 if it never is */
    public static int getNextOpenDay(GameMode mode, IUser<?> user) {
        // Starts from the user's current day of week; e.g. today 5 and open days {2}: days 5, 6
        // and 7 miss, then the second loop tries 1 and returns 2. If today is open, today is
        // returned.
        int day = TimeUtil.getUserDailyActivityDayOfWeek(user);
        // Looks at a single week and if nothing is found, returns 0
        while (day < 8) {
            if (getOpenDays(mode).contains(day)) {
                return day;
            }
            day++;
        }
        // Wraps to the start of the week after the days from today to 7 all missed; a mode whose
        // set is empty, such as any non-difficulty mode, ends with 0.
        for (day = 1; day < 8; day++) {
            if (getOpenDays(mode).contains(day)) {
                return day;
            }
        }
        return 0;
    }
    
    /**
     * Every difficulty mode is played as a fixed three stages.
     */
    public static int getNumStages() {
        return 3;
    }
    
    /**
     * Returns the shared static sets from MountainHelper and ChallengesHelper themselves, so a
     * caller that changes the returned set changes the schedule for all callers; other modes get a
     * new empty set on each call.
     */
    public static IntSet getOpenDays(GameMode mode) {
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
                return MountainHelper.CAVES_OPEN_DAYS;
            case THE_MOUNTAIN_SUMMIT:
                return MountainHelper.SUMMIT_OPEN_DAYS;
            case CHALLENGES_PHYSICAL_IMMUNE:
                return ChallengesHelper.PHYSICAL_OPEN_DAYS;
            case CHALLENGES_MAGIC_IMMUNE:
                return ChallengesHelper.MAGIC_OPEN_DAYS;
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesHelper.DRAGON_OPEN_DAYS;
            default:
                return new IntSet();
        }
        
    }
    
    /**
     * Loot ranges shown for a mode and difficulty, from the same two tables as the rest; other
     * modes show no loot.
     */
    public static Collection<ItemLootRange> getPossibleLoot(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getPossibleLoot(gameMode, difficulty);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getPossibleLoot(gameMode, difficulty);
            default:
                return Collections.emptyList();
        }
    }
    
    /**
     * Boss pit overload keyed by boss unit type and phase; it asks BossPitStats using the app's
     * current user rather than a user passed in.
     */
    public static Collection<ItemLootRange> getPossibleLoot(UnitType unitType, int phase, ModeDifficulty difficulty) {
        return BossPitStats.getPhasePossibleLoot(unitType, phase, difficulty, RPG.app.getYourUser());
    }
    
    /**
     * VIP feature that gates raids: mountain raids and challenge raids each have their own,
     * everything else uses RAID_10; useRaidTickets compares its unlock level to the user's VIP
     * level.
     */
    public static VIPFeature getRaidFeature(GameMode gameMode, ModeDifficulty difficulty) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return VIPFeature.RAID_MOUNTAIN;
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return VIPFeature.RAID_CHALLENGES;
            default:
                return VIPFeature.RAID_10;
        }
    }

    /**
     * Daily-uses key counting how many resets a mode has had today; resetMode needs both this key
     * and the chance key to be non-null.
     */
    public static String getResetUseKey(GameMode mode) {
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
                return "theCavesReset";
            case THE_MOUNTAIN_SUMMIT:
                return "theSummitReset";
            case CHALLENGES_PHYSICAL_IMMUNE:
                return "challengesPhysicalReset";
            case CHALLENGES_MAGIC_IMMUNE:
                return "challengesMagicReset";
            case CHALLENGES_ONLY_DRAGONS:
                return "challengesDragonReset";
            default:
                return null;
        }
    }
    
    /**
     * Enemies for one stage of a mode and difficulty; modes outside the two tables get an empty
     * list.
     */
    public static List<CampaignUnitInfo> getStageEnemies(GameMode gameMode, ModeDifficulty difficulty, int stage) {
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().getStageEnemies(gameMode, difficulty, stage);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().getStageEnemies(gameMode, difficulty, stage);
            default:
                return Collections.emptyList();
        }
    }
    
    /**
     * Keeps historicTime only if it lies within one minute of the local clock either way. With now
     * 100000, a historic 30000 is 70000 away and is replaced by 100000, while 50000 is 50000 away
     * and is kept.
     */
    public static long getVerifiedTime(long historicTime) {
        long now = System.currentTimeMillis();
        return Math.abs(now - historicTime) > TIME_VERIFY_WINDOW ? now : historicTime;
    }
    
    /**
     * Hands the rolled drops to RewardHelper together with the mode and difficulty names as a
     * string pair describing where the reward came from.
     */
    private static void giveLoot(IUser<?> user, GameMode gameMode, ModeDifficulty difficulty, Collection<RewardDrop> drops) throws ClientErrorCodeException {
        RewardHelper.giveRewards(
                user, 
                drops, 
                gameMode, 
                true, 
                false, 
                new String[] {gameMode.name(),
                difficulty.name()});
    }
    
    /**
     * A boss difficulty is shown only if it has an unlockable and that unlock's team level is at
     * most the highest team level, so an unlock above the cap stays hidden.
     */
    public static boolean isBossDifficultyVisible(UnitType unitType, ModeDifficulty difficulty) {
        // Visible only if the difficulty's unlock level can be reached at all
        Unlockable bossLock = Unlockable.getUnlockableForBossPit(unitType, difficulty);
        return bossLock != null && Unlockables.getTeamLevelReq(bossLock) <= TeamLevelStats.getMaxLevel();
    }
    
    /**
     * A user with ID 0 never sees a mode as open. Difficulty modes open during a special event for
     * the mode or on one of their scheduled days; every other mode is always open.
     */
    public static boolean isOpen(GameMode mode, IUser<?> user) {
        if (user.getID() == 0) { return false; }
        
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return SpecialEventsHelper.isModeOpen(mode) || getOpenDays(mode).contains(TimeUtil.getUserDailyActivityDayOfWeek(user));
            default:
                return true;
        }
    }
    
    /**
     * Overload without a boss: passes a null boss and phase -1, so for non-boss-pit modes every
     * tag counts as good.
     */
    public static boolean isTagGood(HeroTag tag, GameMode mode) {
        return DifficultyModeHelper.isTagGood(tag, mode, null, -1);
    }
    
    /**
     * Only the boss pit judges tags, by boss and phase; all other modes accept any tag.
     */
    public static boolean isTagGood(HeroTag tag, GameMode mode, UnitType boss, int phase) {
        if (mode == GameMode.BOSS_PIT) {
            return BossPitHelper.isTagGood(tag, boss, phase);
        }
        return true;
    }
    
    /**
     * Same shape as the isTagGood overload: null boss, phase -1, and every tag is relevant outside
     * the boss pit.
     */
    public static boolean isTagRelevant(HeroTag tag, GameMode mode) {
        return DifficultyModeHelper.isTagRelevant(tag, mode, null, -1);
    }
    
    public static boolean isTagRelevant(HeroTag tag, GameMode mode, UnitType boss, int phase) {
        if (mode == GameMode.BOSS_PIT) {
            return BossPitHelper.isTagRelevant(tag, boss, phase);
        }
        return true;
    }
    
    /**
     * The boss pit is always hidden here, since its difficulties depend on the boss and are
     * checked by isBossDifficultyVisible; other modes need an unlockable whose team level is
     * reachable.
     */
    public static boolean isVisible(GameMode gameMode, ModeDifficulty difficulty) {
        if (gameMode == GameMode.BOSS_PIT) { return false; }
        
        Unlockable modeLock = Unlockable.getUnlockableForGameMode(gameMode, difficulty);
        return modeLock != null && Unlockables.getTeamLevelReq(modeLock) <= TeamLevelStats.getMaxLevel();
    }

    /**
     * doChecks runs first so a locked, exhausted or cooling mode throws before any reward or count
     * changes. Loot, EXP, the chance, the cooldown, daily uses, completion count and the
     * three-star raid unlock are applied only on a win.
     */
    public static void recordOutcome(IUser<?> user, GameMode mode, ModeDifficulty difficulty, 
            CombatOutcome outcome, int numStars, int numDeaths, Collection<RewardDrop> lootRolled, Collection<UnitType> usedUnits, 
            int turnCount, long turnTime) throws ClientErrorCodeException {
        doChecks(user, mode, difficulty);

        String chances = DifficultyModeHelper.getChanceKey(mode);
        CooldownType cooldown = DifficultyModeHelper.getCooldownType(mode);
        if (outcome == CombatOutcome.WIN) {
            giveLoot(user, mode, difficulty, lootRolled);
            int heroCount = 0;
            // Counts the used units by walking the collection, so a unit type listed twice counts
            // twice.
            for (@SuppressWarnings("unused") UnitType unitType : usedUnits) { heroCount++; }
            int totalEXP = getExpReward(mode, difficulty);
            // Integer split: 100 EXP over 3 heroes gives 33 each and drops the remaining 1. With
            // no units the divisor becomes 1 instead of 0, and no hero receives EXP.
            int expPerHero = totalEXP / Math.max(1, heroCount);
            for (UnitType unitType : usedUnits) {
                HeroHelper.addHeroEXP(unitType, expPerHero, user, mode.name());
            }
            
            // A win spends exactly one daily chance.
            if (chances != null) { user.decDailyChances(chances); }
            if (cooldown != null) { 
                // The cooldown end is the VIP-based duration added to turnTime, so turnTime
                // supplies the base time the cooldown counts from.
                user.setCooldownEnd(cooldown, getCooldownDuration(mode, user) + turnTime); 
            }
            // Each mode family has its own shared daily-uses counter; both families also bump the
            // per-difficulty completion count, other modes touch neither.
            switch (mode) {
                case THE_MOUNTAIN_CAVES:
                case THE_MOUNTAIN_SUMMIT:
                    user.incDailyUses("theMountain");
                    user.increaseGameModeCompetionCount(mode, difficulty);
                    break;
                case CHALLENGES_PHYSICAL_IMMUNE:
                case CHALLENGES_MAGIC_IMMUNE:
                case CHALLENGES_ONLY_DRAGONS:
                    user.incDailyUses("challenges");
                    user.increaseGameModeCompetionCount(mode, difficulty);
                    break;
                default:
                    break;
            }
            // Only a three-star win marks the difficulty for auto attack, which useRaidTickets
            // requires before any raid.
            if (numStars == 3) {
                user.addAutoAttackAvailable(mode, difficulty);
            }
        }
        
        // Runs for wins and losses alike, after any rewards have been granted.
        LegendaryQuestHelper.onDifficultyModeAttack(user, usedUnits, numDeaths, turnCount, mode, difficulty, outcome);
    }

    /**
     * Unlike recordOutcome this does not run doChecks; the lock, three-star, ticket and VIP checks
     * live in useRaidTickets, and here only the attack count and remaining chances are checked
     * before rewards.
     */
    public static List<RewardDrop> recordRaidOutcome(IUser<?> user, GameMode gameMode, ModeDifficulty difficulty, 
            int numAttacks, Collection<RewardDrop> lootRolled, long turnTime) throws ClientErrorCodeException {

        String chances = DifficultyModeHelper.getChanceKey(gameMode);
        CooldownType cooldown = DifficultyModeHelper.getCooldownType(gameMode);
        // Zero or negative attack counts are refused before anything is granted.
        if (numAttacks <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        // Requires a chance for every attack, not just one, e.g. 2 chances left with 3 attacks
        // throws.
        if (chances != null && user.getDailyChances(chances) < numAttacks) {
            throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_CHANCES_GONE);
        }
        giveLoot(user, gameMode, difficulty, lootRolled);
        // Raid EXP is granted as EXP items rather than to heroes, sized as per-battle EXP times
        // attacks, e.g. 50 × 4 gives 200.
        List<RewardDrop> playerExpItems = CampaignLootHelper.addExpItems(user, getExpReward(gameMode, difficulty) * numAttacks, 
                gameMode.name(),
                difficulty.name());
        
        // Consume one chance per attack
        if (chances != null) {
            // Spends one chance per attack in one write, e.g. 5 chances and 3 attacks leaves 2.
            user.setDailyChances(chances, user.getDailyChances(chances) - numAttacks);
        }
        if (cooldown != null) { 
            user.setCooldownEnd(cooldown, getCooldownDuration(gameMode, user) + turnTime); 
        }
        
        // Adds all attacks to the family's daily-uses counter, where a normal win adds 1; raids do
        // not bump the completion count.
        switch (gameMode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                user.setDailyUses("theMountain", user.getDailyUses("theMountain") + numAttacks);
                break;
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                user.setDailyUses("challenges", user.getDailyUses("challenges") + numAttacks);
                break;
            default:
                break;
        }
        return playerExpItems;
    }
    
    /**
     * Refills a mode's daily chances for diamonds, limited by a per-day reset count; modes lacking
     * a reset key or chance key are refused with ERROR.
     */
    public static void resetMode(IUser<?> user, GameMode mode) throws ClientErrorCodeException {
        String key = DifficultyModeHelper.getResetUseKey(mode);
        String chances = DifficultyModeHelper.getChanceKey(mode);
        if (key != null && chances != null) {
            int maxUses = DailyActivityHelper.getMaxDailyUses(user, key);
            int currentUses = user.getDailyUses(key);
            // Once today's resets reach the user's daily maximum no further reset is sold.
            if (currentUses >= maxUses) {
                throw new ClientErrorCodeException(ClientErrorCode.NO_MORE_RESETS);
            }

            // Charge the user the price for doing this
            int diamondCost = GameModeRefreshStats.get().getRefreshCost(currentUses, mode);
            // The price was looked up with the reset count before it is incremented, so the first
            // reset of the day is priced at count 0.
            if (user.getResource(ResourceType.DIAMONDS) < diamondCost) {
                throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_DIAMONDS);
            }
            // Diamonds are charged only after every check has passed, so a refused reset costs
            // nothing.
            UserHelper.chargeUser(user, ResourceType.DIAMONDS, diamondCost, new String [] {"reset game mode", mode.name()});
            
            // Reset mode
            user.incDailyUses(key);
            // Chances go back to the user's daily maximum, not up by a fixed amount.
            user.setDailyChances(chances, DailyActivityHelper.getMaxDailyChances(user, chances));
            CooldownType cooldown = DifficultyModeHelper.getCooldownType(mode);
            if (cooldown != null) { 
                // A cooldown end of 0 lies in the past, so doChecks sees no remaining cooldown
                // right after a reset.
                user.setCooldownEnd(cooldown, 0L); 
            }
        } else {
            // The assert fires only when assertions are enabled; the ERROR exception is thrown
            // either way.
            assert false;
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
    }
    
    /**
     * Loot is drawn from the user's seeded random stream for difficulty-mode loot, so the outcome
     * follows that stream's seed rather than a fresh random source.
     */
    public static Collection<RewardDrop> rollLoot(IUser<?> user, GameMode mode, ModeDifficulty difficulty) {
        com.prirevik.common.random.SeededRandom lootRand = user.getRandom(RandomSeedType.DIFFICULTY_MODE_LOOT);
        
        switch (mode) {
            case THE_MOUNTAIN_CAVES:
            case THE_MOUNTAIN_SUMMIT:
                return MountainStats.get().rollLoot(mode, difficulty, lootRand);
            case CHALLENGES_PHYSICAL_IMMUNE:
            case CHALLENGES_MAGIC_IMMUNE:
            case CHALLENGES_ONLY_DRAGONS:
                return ChallengesStats.get().rollLoot(mode, difficulty, lootRand);
            default:
                return Collections.emptyList();
        }
    }
 
    /**
     * Validates a raid and removes its tickets: doChecks, a positive count, enough chances, three
     * stars, enough tickets and the VIP unlock, in that order. Tickets are removed only after all
     * pass; chances are spent later by recordRaidOutcome.
     */
    public static void useRaidTickets(IUser<?> user, GameMode gameMode,
            ModeDifficulty difficulty, int numAttempts) throws ClientErrorCodeException {
        doChecks(user, gameMode, difficulty);
        
        if (numAttempts <= 0) {
            throw new ClientErrorCodeException(ClientErrorCode.ERROR);
        }
        
        String chances = getChanceKey(gameMode);
        // doChecks only needs one chance; this needs one per attempt, e.g. 2 chances and 3
        // attempts fails.
        if (chances != null && user.getDailyChances(chances) < numAttempts) {
            throw new ClientErrorCodeException(ClientErrorCode.GAME_MODE_CHANCES_GONE);
        }
        
        if (!user.isAutoAttackAvailable(gameMode, difficulty)) {
            throw new ClientErrorCodeException(ClientErrorCode.NEEDS_THREE_STARS);        
        }
        
        if (user.getItemAmount(ItemType.RAID_TICKET) < numAttempts) {
            throw new ClientErrorCodeException(ClientErrorCode.NOT_ENOUGH_RAID_TICKETS);
        }
        
        // The user's VIP level must reach the unlock level of the raid feature chosen by
        // getRaidFeature.
        if (user.getVIPLevel() < VIPStats.getUnlockLevel(getRaidFeature(gameMode, difficulty))) {
            throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
        }
        
        UserHelper.removeItem(user, ItemType.RAID_TICKET, numAttempts, gameMode.name(), difficulty.name());
    }
    
    /**
     * Marks the modes whose battles use mercenaries, the expedition, crypt, titan temple and boss
     * pit; all others return false.
     */
    public static boolean usesMercenaries(GameMode mode) {
        switch (mode) {
            case EXPEDITION:
            case CRYPT:
            case TITAN_TEMPLE:
            case BOSS_PIT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the boss pit uses traits.
     */
    public static boolean usesTraits(GameMode mode) {
        if (mode == GameMode.BOSS_PIT) {
            return true;
        }
        return false;
    }
}
