/*
 * Keeps each user's per-day counters of uses and chances, keyed by the string constants below, and
 * rolls them over once per user day offset by RESET_TIME hours. checkAndUpdateDailyValues is the
 * entry point. When the stored last-reset time falls in an earlier user day, it zeroes daily uses,
 * refills chances to the caps from getMaxDailyChances, stamps the new reset time, handles the
 * weekly Thursday and Sunday grants, and then notifies the boss pit and quest code.
 * getMaxDailyUses and getRemainingDailyUses give callers the VIP-dependent caps, and
 * getNextDailyResetTime reports when the next rollover happens.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.util.TimeUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class DailyActivityHelper {
	public static final String FULL_MOON_GO = "fullMoonGo";
	public static final String QUARTER_MOON_GO = "quarterMoonGo";
	public static final String MERCENARY_POST = "mercenary_post";
	public static final String RUNE_EMPOWER_ATTEMPT = "runeEmpowerAttempt";
	/**
	 * Hour of day at which a user's day rolls over; RESET_TIME_MILLIS is the same offset in
	 * milliseconds, 5 × 3,600,000 = 18,000,000, small enough for the int casts in
	 * getDailyResetTime.
	 */
	public static final int RESET_TIME = 5;
	public static final long RESET_TIME_MILLIS = TimeUnit.MILLISECONDS.convert(RESET_TIME, TimeUnit.HOURS);

	public static final String SILVER_CHEST_USE = "chest_silver";
	public static final String SILVER_CHEST_CHANCE = "chest_silver_chance";
	public static final String GOLD_CHEST_USE = "chest_gold";
	public static final String ORANGE_CHEST_USE = "chest_orange";
	public static final String PURPLE_CHEST_USE = "chest_purple";
	public static final String SOUL_CHEST_USE = "chest_soul";
	public static final String EVENT_CHEST_USE = "chest_event";
	public static final String ANY_CHEST_USE = "chest_any";
	public static final String ENCHANTING = "enchanting";
	public static final String RUNE_SHRINE_USE = "runeShrineUse";
	public static final String COLISEUM_USE = "coliseumUse";

	public static final String NORMAL_TRADER_REFRESH_USE = "refresh_trader";
	public static final String NORMAL_TRADER_FREE_REFRESH_USE = "free_refresh_trader";
	public static final String PEDDLER_TRADER_REFRESH_USE = "refresh_peddlerTrader";
	public static final String PEDDLER_TRADER_FREE_REFRESH_USE = "free_refresh_peddlerTrader";
	public static final String BAZAAR_TRADER_REFRESH_USE = "refresh_bazaarTrader";
	public static final String GUILD_TRADER_REFRESH_USE = "refresh_guildTrader";
	public static final String GUILD_WAR_TRADER_REFRESH_USE = "refresh_guildWarTrader";
	public static final String EXPEDITIONS_TRADER_REFRESH_USE = "refresh_expeditionsTrader";
	public static final String COLISEUM_TRADER_REFRESH_USE = "refresh_coliseumTrader";
	public static final String SOULMART_REFRESH_USE = "refresh_soulmart";
	public static final String FIGHT_PIT_TRADER_REFRESH_USE = "refresh_fightpitTrader";
	public static final String BLACK_MARKET_TRADER_REFRESH_USE = "refresh_blackMarketTrader";
	public static final String BLACK_MARKET_TRADER_FREE_REFRESH_USE = "free_refresh_blackMarketTrader";

	public static final String CHALLENGES_MAGIC_RESET_USE = "challengesMagicReset";
	public static final String CHALLENGES_DRAGON_RESET_USE = "challengesDragonReset";
	public static final String CHALLENGES_PHYSICAL_RESET_USE = "challengesPhysicalReset";
	public static final String COLISEUM_RESET_USE = "coliseum_reset";
	public static final String FIGHT_PIT_RESET_USE = "fightPit_reset";
	public static final String CRYPT_RAID_USE = "cryptRaid";
	public static final String THE_CAVES_RESET_USE = "theCavesReset";
	public static final String THE_SUMMIT_RESET_USE = "theSummitReset";
	public static final String CHALLENGES_MAGIC_CHANCE = "challengesMagic";
	public static final String CHALLENGES_DRAGON_CHANCE = "challengesDragon";
	public static final String CHALLENGES_PHYSICAL_CHANCE = "challengesPhysical";
	public static final String COLISEUM_CHANCE = "coliseum";
	public static final String FIGHT_PIT_CHANCE = "fightPit";
	public static final String THE_CAVES_CHANCE = "theCaves";
	public static final String THE_SUMMIT_CHANCE = "theSummit";
	public static final String BOSS_PIT_CHANCE = "bossPit";

	public static final String ANY_CAMPAIGN_USE = "campaign_any";
	public static final String ELITE_CAMPAIGN_USE = "campaign_elite";
	/**
	 * Prefixes joined to an identifier to form per-stage keys; getMaxDailyUses and
	 * getMaxDailyChances match them with startsWith, so every key beginning with one of them gets
	 * the shared cap.
	 */
	public static final String RESET_ELITE_CAMPAIGN_USE_PREFIX = "RESET_ELITE_";
	public static final String ELITE_CAMPAIGN_CHANCE_PREFIX = "ELITE_";
	public static final String ANY_EXPEDITION_USE = "expedition_any";
	public static final String EXPEDITION_RESET_USE = "expeditionReset";
	public static final String ANY_THE_MOUNTAIN_USE = "theMountain";
	public static final String ANY_CHALLENGES_USE = "challenges";
	public static final String ANY_FIGHT_PIT_USE = "fightPit_any";

	public static final String BOSS_BATTLE_WIN = "boss_battle_win";
	public static final String BOSS_PIT_WIN = "bossPitWin";
	public static final String BOSS_BATTLE_RESET_USE_PREFIX = "BossBattleReset_";
	public static final String BOSS_BATTLE_ADVANCE_USE_PREFIX = "BossBattleAdvance_";
	public static final String DAILY_SIGNIN_CHANCE = "daily_signin";
	public static final String DAILY_SIGNIN_VIP_CHANCE = "daily_signin_vip";
	public static final String DAILY_EVENT_SIGNIN_CHANCE = "daily_event_signin";
	public static final String DAILY_EVENT_SIGNIN_VIP_CHANCE = "daily_event_signin_vip";
	public static final String VIEWED_GLOBAL_CHAT_RULES = "viewedGlobalChatRules";
	public static final String MONTHLY_DIAMONDS_QUEST_CHANCE = "quest_monthlyDiamonds";
	public static final String DAILY_LOGIN_COUNT = "dailyLoginCount";
	public static final String UPGRADE_SKILL_USE = "skill_upgrade";

	public static final String STAMINA_PURCHASE_USE = "buy_stamina";
	public static final String SKILL_POINT_PURCHASE_USE = "buy_powerPoints";
	public static final String GOLD_PURCHASE_USE = "buy_gold";
	public static final String RUNICITE_PURCHASE_USE = "buy_runicite";
	public static final String RAID_TICKET_PURCHASE_USE = "buy_raid_ticket";
	public static final String IAP_PURCHASE_USE = "iap_purchase";
	public static final String TAPPED_MONTHLY_CARD_REMINDER = "tappedMonthlyCardReminder";
	public static final String VIEWED_CHAT_APP_UPSELL = "viewedChatAppUpsell";
	public static final String WEEKLY_FREE_RUNE_REMOVAL = "week_freeRuneRemove";

	public static final int FREE_BOSS_BATTLE_STAGE_ADVANCES = 1;
	public static final int FREE_BOSS_BATTLE_STAGE_RESETS = 1;

	/**
	 * Hook for delivering the weekly VIP item; checkAndUpdateDailyValues passes a send time
	 * already converted back with reverseUserServerTime.
	 */
	public interface DailyActivityHelperExt {
		void sendWeeklyFreeItem(IUser<?> recipient, long timeToSend);
	};

	/**
	 * Stays null until a subclass or same-package code sets it, and while null the weekly free
	 * item step is skipped.
	 */
	protected static DailyActivityHelperExt EXT = null;

	/**
	 * Does nothing when now and the last reset fall within the same user day, so repeated calls in
	 * one day have no effect beyond the check.
	 */
	public static void checkAndUpdateDailyValues(IUser<?> user) {
		long now = TimeUtil.serverTimeNow();
		// Users without the BETA_0_2 flag have their day measured in user server time instead of
		// raw server time.
		if (!user.hasFlag(UserFlag.BETA_0_2)) {
			now = TimeUtil.getUserServerTime(user);
		}
		long last = user.getTime(TimeType.LAST_USER_DAILY_RESET);
		if (!TimeUtil.isSameUserDay(user, now, last, RESET_TIME_MILLIS)) {
			// Reset the daily uses that reset every day
			for (String elem : user.getDailyUseTypes()) {
				// Only WEEKLY_FREE_RUNE_REMOVAL is skipped here; it is zeroed below on the
				// Thursday boundary instead.
				if (isResetDaily(elem)) {
					user.resetDailyUses(elem, 0);
				}
			}
			
			// Same for chances, but they also have a maximum
			for (String elem : user.getDailyChanceTypes()) {
				// Chances are refilled to their cap rather than zeroed; a type with no known cap
				// gets 0.
				user.resetDailyChances(elem, getMaxDailyChances(user, elem));
			}
			
			// Update the last reset time
			user.setTime(TimeType.LAST_USER_DAILY_RESET, now);

			// Grant weekly items
			Calendar tmp = Calendar.getInstance(TimeUtil.getServerTimeZone());
			// last was read before setTime above, so these comparisons still use the previous
			// reset time.
			long newWeekTime = TimeUtil.getUserServerTime(user, now);
			long lastWeekTime = TimeUtil.getUserServerTime(user, last);
			
			// Rune removals refill only when the Thursday reset time computed from now lies after
			// the previous reset.
			if (getDailyResetTime(Calendar.THURSDAY, tmp, newWeekTime) > lastWeekTime) {
				// Rune Removals
				user.resetDailyUses(WEEKLY_FREE_RUNE_REMOVAL, 0);
			}

			if (EXT != null) {
				// Send the weekly free item to users whose VIP level grants one
				int weeklyItemAmount = VIPStats.getValue(user.getVIPLevel(), VIPFeature.WEEKLY_FREE_ITEMS);
				// VIP levels without weekly items get 0 here and nothing is sent.
				if (weeklyItemAmount > 0) {
					long sendAt = getDailyResetTime(Calendar.SUNDAY, tmp, newWeekTime);
					if (sendAt > lastWeekTime) {
						// getDailyResetTime worked in user server time, so the send time is
						// converted back before it reaches EXT.
						sendAt = TimeUtil.reverseUserServerTime(user, sendAt);
						EXT.sendWeeklyFreeItem(user, sendAt);
					}
				}
			}

			// Runs on every rollover, after the counters and reset timestamp are already updated.
			BossPitHelper.advanceStage(user);

			// Notify quests
			QuestHelper.onDailyReset(user);
		}
	}

	/**
	 * Moves now back to the given weekday and pins it to RESET_TIME:00:00.000, overwriting the
	 * passed Calendar. Subtracting RESET_TIME_MILLIS first shifts the weekday lookup by the reset
	 * offset, and the step-back is 0 to 6 days. Example for THURSDAY and Saturday 10:00: shifted
	 * to Saturday 05:00, 7 − 5 = 2, back two days to Thursday 05:00, plus 5 h gives 10:00, then
	 * the fields set it to Thursday 05:00.
	 */
	private static long getDailyResetTime(int constDayOfWeek, Calendar tmp, long now) {
		tmp.setTimeInMillis(now);
		tmp.add(Calendar.MILLISECOND, (int)-RESET_TIME_MILLIS);
		int dayOfWeek = tmp.get(Calendar.DAY_OF_WEEK);
		int dayDiff = dayOfWeek - constDayOfWeek;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a negative difference wraps:
		// Tuesday (3) toward Thursday (5) gives −2 + 7 = 5.
		if (dayDiff < 0) {
			dayDiff += 7;
		}
		assert dayDiff >= 0;
		assert dayDiff < 7;
		tmp.add(Calendar.DAY_OF_MONTH, -dayDiff);
		tmp.add(Calendar.MILLISECOND, (int)RESET_TIME_MILLIS);
		tmp.set(Calendar.HOUR_OF_DAY, RESET_TIME);
		tmp.set(Calendar.MINUTE, 0);
		tmp.set(Calendar.SECOND, 0);
		tmp.set(Calendar.MILLISECOND, 0);
		return tmp.getTimeInMillis();
	}

	/**
	 * Daily use cap for a use type, mostly read from VIPStats for the user's VIP level. The caves
	 * and summit resets share MOUNTAIN_RESETS, the three challenge resets share CHALLENGE_RESETS
	 * and the three free trader refreshes share FREE_MERCHANT_RESETS.
	 */
	public static int getMaxDailyUses(IUser<?> user, String useType) {
		switch (useType) {
			case EXPEDITION_RESET_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.EXPEDITION_RUN);
			}
			case THE_CAVES_RESET_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.MOUNTAIN_RESETS);
			}
			case FIGHT_PIT_RESET_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.FIGHT_PIT_RESET);
			}
			case COLISEUM_RESET_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.COLISEUM_RESET);
			}
			case STAMINA_PURCHASE_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.STAMINA_PURCHASE);
			}
			case RUNICITE_PURCHASE_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.RUNICITE_ALCHEMY);
			}
			case GOLD_PURCHASE_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.ALCHEMY);
			}
			case WEEKLY_FREE_RUNE_REMOVAL:
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.FREE_RUNE_REMOVALS);
			case NORMAL_TRADER_FREE_REFRESH_USE:
			case PEDDLER_TRADER_FREE_REFRESH_USE:
			case BLACK_MARKET_TRADER_FREE_REFRESH_USE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.FREE_MERCHANT_RESETS);
			}
			case THE_SUMMIT_RESET_USE:
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.MOUNTAIN_RESETS);
			case CHALLENGES_DRAGON_RESET_USE:
			case CHALLENGES_MAGIC_RESET_USE:
			case CHALLENGES_PHYSICAL_RESET_USE:
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.CHALLENGE_RESETS);
			case BOSS_PIT_WIN: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.BOSS_PIT_RUNS);
			}
			default: {
				// Any RESET_ELITE_ key uses the ELITE_RESET cap, boss battle reset and advance
				// keys allow one each, and every other type returns -1.
				if (useType.startsWith(RESET_ELITE_CAMPAIGN_USE_PREFIX)) {
					return VIPStats.getValue(user.getVIPLevel(), VIPFeature.ELITE_RESET);
				} else if (useType.startsWith(BOSS_BATTLE_RESET_USE_PREFIX) || useType.startsWith(BOSS_BATTLE_ADVANCE_USE_PREFIX)) {
					return 1;
				}
				return -1;
			}
		}
	}

	/** Return the maximum number of daily chances for the specified type */
	public static int getMaxDailyChances(IUser<?> user, String chanceType) {
		switch (chanceType) {
			case MONTHLY_DIAMONDS_QUEST_CHANCE: {
				return 1;
			}
			case DAILY_SIGNIN_CHANCE:
			case DAILY_SIGNIN_VIP_CHANCE: {
				return 1;
			}
			case SILVER_CHEST_CHANCE: {
				return 5;
			}
			case COLISEUM_CHANCE:
			case FIGHT_PIT_CHANCE: {
				return VIPStats.getValue(user.getVIPLevel(), VIPFeature.ARENA_BATTLES_PER_RESET);
			}
			case THE_CAVES_CHANCE:
			case THE_SUMMIT_CHANCE:
				return 2;
			case CHALLENGES_MAGIC_CHANCE:
			case CHALLENGES_DRAGON_CHANCE:
			case CHALLENGES_PHYSICAL_CHANCE:
				return 5;
			case BOSS_PIT_CHANCE: {
				// Read from UserValues rather than VIP level; Integer.parseInt throws
				// NumberFormatException if the stored text is not a decimal integer.
				return Integer.parseInt(
						UserValues.getValue(UserValue.BOSS_PIT_ATTEMPTS)
				);
			}
			default: {
				// ELITE_ keys get 3. Any key containing daily_event_signin anywhere, including the
				// _vip variant, gets 1. All others get 0, so a daily reset leaves them empty.
				if (chanceType.startsWith(ELITE_CAMPAIGN_CHANCE_PREFIX)) {
					return 3;
				} else if (chanceType.indexOf(DAILY_EVENT_SIGNIN_CHANCE) != -1) {
					return 1;
				}
				return 0;
			}
		}
	}

	public static int getRemainingDailyUses(IUser<?> user, String useType) {
		int limit = getMaxDailyUses(user, useType);
		// Not clamped: a type without a cap gives -1 minus its uses, e.g. 0 uses gives -1, and
		// uses beyond a cap give a negative count.
		return limit - user.getDailyUses(useType);
	}

	/**
	 * Decides which use counters the daily loop in checkAndUpdateDailyValues zeroes.
	 */
	private static boolean isResetDaily(String dailyUseType) {
		switch (dailyUseType) {
			// ===========================
			// RESET WEEKLY, NOT DAILY
			// ===========================
			case WEEKLY_FREE_RUNE_REMOVAL:
				return false;

			// ==========
			// ALL OTHERS
			// ==========
			default:
				return true;
		}
	}

	/**
	 * time is what TimeUtil.computeTimeForDay returns for the RESET_TIME offset, and one day
	 * (86,400,000 ms) is added once server now is past the relevant time. With checkZone, the
	 * past-or-not test uses the reverse-converted time while the returned value is the
	 * user-server-time conversion.
	 */
	public static long getNextDailyResetTime(IUser<?> user, boolean checkZone) {
		long time = TimeUtil.computeTimeForDay(TimeUnit.MILLISECONDS.convert(RESET_TIME, TimeUnit.HOURS));
		long result = time;
		if (checkZone) {
			long zoneHERE = TimeUtil.reverseUserServerTime(user, time);
			long zoneTHERE = TimeUtil.getUserServerTime(user, time);
			
			if (TimeUtil.serverTimeNow() > zoneHERE) {
				result = zoneTHERE + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
			}
			else {
				result = zoneTHERE;
			}
		}
		else {
			if (TimeUtil.serverTimeNow() > time) {
				result = time + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
			}
		}
		return result;
	}
}
