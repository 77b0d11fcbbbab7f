package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.GoldDrop;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.screens.SkullAnimation;
import com.prirevik.rpg.util.TimeUtil;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class CryptRaidHelper {
	
	public static final long DAY = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS);
	public static final int RAID_START_OFFSET_HOUR = 8; // 8 am
	public static final long RAID_START_OFFSET = TimeUnit.MILLISECONDS.convert(RAID_START_OFFSET_HOUR, TimeUnit.HOURS);
	public static final int RAID_END_OFFSET_HOUR = 24; // 12 am next day
	public static final long RAID_END_OFFSET = TimeUnit.MILLISECONDS.convert(RAID_END_OFFSET_HOUR, TimeUnit.HOURS);
	public static final long RAID_DURATION = RAID_END_OFFSET - RAID_START_OFFSET;
	public static final long TIME_ZONE_CHANGE_PENALTY_PERIOD = TimeUnit.MILLISECONDS.convert(30L, TimeUnit.DAYS);
	
	/**
	 * Indexed by level: levels 0 to 10 map to their own value and 11 maps to 20; higher indexes
	 * are out of range.
	 */
	public static final int[] MAX_ATTACKS = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20};
	/** The maximum number of times that each player can attack the raid */
	public static final int MAX_ATTACKS_PER_PLAYER =20;

	/**
	 * Gets the time when the next crypt raid should start. Start times are
	 * aligned on {@link #RAID_START_OFFSET} in the given time zone.
	 * <p>
	 * For a player's first raid, the start is the first aligned time not before
	 * {@code lastRaidEndTime}. Otherwise the start is at least a day after the
	 * last join, unless the player's time zone has not changed within
	 * {@link #TIME_ZONE_CHANGE_PENALTY_PERIOD}, in which case the aligned time
	 * only has to follow the last join and {@code lastRaidEndTime}.
	 * 
	 * @param currentTime current server time
	 * @param lastJoinTime when the player last joined a crypt raid
	 * @param lastRaidEndTime when the guild's last raid ended
	 * @param lastTimeZoneChangeTime when the player's time zone last changed
	 * @param startTimeZone the time zone the start time is relative to
	 * @return time when the next raid would start for the given player
	 */
	public static long getNextRaidStartTime(long currentTime, long lastJoinTime, long lastRaidEndTime,
			long lastTimeZoneChangeTime, TimeZone startTimeZone) {

		// A player's first raid
		if (lastJoinTime == 0) {
			// Today's start at RAID_START_OFFSET in the zone, moved forward a day at a time until
			// it is no earlier than the guild's last raid end.
			long nextRaidStart = TimeUtil.computeTimeForDay(RAID_START_OFFSET, currentTime,
					TimeUtil.getTimeZoneOffset(startTimeZone));
			while (nextRaidStart < lastRaidEndTime) {
				nextRaidStart += DAY;
			}
			return nextRaidStart;
		}

		// At least a day after the last join
		long earliestPotentialStart = lastJoinTime + DAY;

		// Flush out any raids that have passed
		long nextUnalignedStart = earliestPotentialStart;
		// Skips forward whole days past any raid window that ended before now or started before
		// the guild's last raid ended.
		while (nextUnalignedStart < lastRaidEndTime || RAID_DURATION + nextUnalignedStart < currentTime) {
			nextUnalignedStart += DAY;
		}

		// Align on the first day start after the last join
		long dayAlignedStart = TimeUtil.computeTimeForDay(RAID_START_OFFSET, currentTime,
				TimeUtil.getTimeZoneOffset(startTimeZone));
		// Strictly after the last join, so a join at exactly the aligned time moves the start to
		// the next day.
		while (dayAlignedStart <= lastJoinTime) {
			dayAlignedStart += DAY;
		}

		// No recent time zone change: the aligned start only has to follow the guild's last raid
		if (dayAlignedStart != nextUnalignedStart
				&& currentTime - lastTimeZoneChangeTime > TIME_ZONE_CHANGE_PENALTY_PERIOD) {
			return Math.max(dayAlignedStart, lastRaidEndTime);
		}

		// Otherwise keep a full day after the last join
		while (dayAlignedStart < earliestPotentialStart) {
			dayAlignedStart += DAY;
		}
		return dayAlignedStart;
	}

	/**
	 * Gold skulls use the configured value, victory or defeat skulls give no points, and every
	 * other skull is worth 1.
	 */
	public static int getPoints(SkullAnimation skullType, CryptRaidData data) {
		switch (skullType) {
			case GOLD:
				return data.goldSkullPoints;
			case CRYPT_DEFEAT:
			case CRYPT_VICTORY:
				return 0;
			default:
				return 1;
		}
	}

	private static void giveGold(IUser<?> user, List<? extends IHero<?>> deadHeroes) throws ClientErrorCodeException {
		int goldAmount = 0;
		for (IHero<?> deadHero : deadHeroes) {
		    // The VIP multiplier is at least 1, so players without that feature still get the base
		    // gold for each defeated hero.
		    goldAmount += GoldDrop.getCryptRaidGold(UnitStats.getPower(deadHero)) *
		            Math.max(1, VIPStats.getValue(user.getVIPLevel(), VIPFeature.GUILD_RAID_GOLD_MULT));
		}

        // send a reward drop to the user
		RewardDrop rewardDrop = new RewardDrop();
		rewardDrop.resourceType = ResourceType.GOLD;
		rewardDrop.quantity = goldAmount;
		RewardHelper.giveReward(user, rewardDrop, GameMode.CRYPT, false, false, "crypt raid");
	}

	public static void recordOutcome(IUser<?> user, HeroLineup lineup, int teamIndex, CombatOutcome outcome, List<? extends IHero<?>> deadOpponents) throws ClientErrorCodeException {
		user.incDailyUses("cryptRaid");
		user.incCount(UserFlag.CRYPT_BATTLE_COUNT);
		if (deadOpponents.size() > 0) {
			user.incCount(UserFlag.CRYPT_OPPONENT_HEROES_DEFEAT_COUNT, deadOpponents.size());
		}
		if (outcome == CombatOutcome.WIN) {
			user.incCount(UserFlag.CRYPT_OPPONENTS_DEFEAT_COUNT);
		}
		giveGold(user, deadOpponents);
		LegendaryQuestHelper.onCryptRaidAttack(user, lineup, teamIndex, deadOpponents, outcome);
	}

	/** See if a red dot needs to be shown on the crypt item */
	public static boolean showRedDot(IUser<?> user) {
		// Check for unlock
		if (!QuestHelper.hasUnlockedCryptQuest(user)) {
			return false;
		}

		CryptRaidData raidData = RPG.app.getCryptRaid();
		// No raid data yet: show the dot until the results have been viewed
		if (raidData == null) {
			return !user.hasFlag(UserFlag.VIEWED_CRYPT_RESULTS);
		}

		// Once the next raid has started, always show the dot
		if (TimeUtil.serverTimeNow() > raidData.nextRaidStartTime) {
			return true;
		}

		// Not in the raid, so no dot
		if (!raidData.youAreInRaid) {
			return false;
		}

		// Crypt is done, so no need for a dot at all
		if (raidData.currentScore.intValue() == raidData.maxScore.intValue()) {
			return false;
		}

		// The raid has ended
		if (TimeUtil.serverTimeNow() > raidData.raidEndTime) {
			return false;
		}

		return true;
	}
}
