package com.prirevik.rpg.game.logic;

import com.prirevik.common.util.Pair;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper methods for arena type stuff (Coliseum, Fight Pits)
 */
public abstract class ArenaHelper {

	/** The chances type string used by arena and coliseum battles */
	private static final String COLISEUM_CHANCES = "coliseum";
	private static final String ARENA_CHANCES = "fightPit";
	/** Reset use type string */
	private static final String COLISEUM_RESET = "coliseum_reset";
	private static final String ARENA_RESET = "fightPit_reset";

	/** All of the lineup types for coliseum defense teams */
	public static final List<HeroLineupType> COLISEUM_DEFENSE_LINEUPS;
	static {
		// These public lists are mutable ArrayLists, so adding to them changes the value of
		// getColiseumLineups.
		COLISEUM_DEFENSE_LINEUPS = new ArrayList<HeroLineupType>();
		COLISEUM_DEFENSE_LINEUPS.add(HeroLineupType.COLISEUM_DEFENSE_1);
		COLISEUM_DEFENSE_LINEUPS.add(HeroLineupType.COLISEUM_DEFENSE_2);
		COLISEUM_DEFENSE_LINEUPS.add(HeroLineupType.COLISEUM_DEFENSE_3);
	}

	/** All of the lineup types for coliseum attack teams */
	public static final List<HeroLineupType> COLISEUM_ATTACK_LINEUPS;
	static {
		COLISEUM_ATTACK_LINEUPS = new ArrayList<HeroLineupType>();
		COLISEUM_ATTACK_LINEUPS.add(HeroLineupType.COLISEUM_ATTACK_1);
		COLISEUM_ATTACK_LINEUPS.add(HeroLineupType.COLISEUM_ATTACK_2);
		COLISEUM_ATTACK_LINEUPS.add(HeroLineupType.COLISEUM_ATTACK_3);
	}

	public static void checkArenaAttackStart(IUser<?> user, boolean useDiamondToSkipCooldown, long ct, ArenaType type) throws ClientErrorCodeException {
		// Every check runs before any user state is changed, so a thrown error leaves chances,
		// cooldown and counters untouched.
		if (user.getDailyChances(getChanceType(type)) <= 0) {
			if (type == ArenaType.COLISEUM) {
				throw new ClientErrorCodeException(ClientErrorCode.COLISEUM_CHANCES_USED);
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.FIGHT_PIT_CHANCES_USED);
			}
		}

		if (!Unlockables.isUnlocked(getUnlockable(type), user)) {
			throw new ClientErrorCodeException(ClientErrorCode.TEAM_LEVEL_LOCK, Unlockables.getTeamLevelReq(getUnlockable(type)));
		}
		// An end time equal to ct counts as off cooldown. This matches the <= test in
		// hasFreeAttackAvailable.
		if (user.getCooldownEnd(getCooldown(type)) > ct) {
			if (!useDiamondToSkipCooldown) {
				if (type == ArenaType.COLISEUM) {
					throw new ClientErrorCodeException(ClientErrorCode.COLISEUM_ON_COOLDOWN);
				} else {
					throw new ClientErrorCodeException(ClientErrorCode.FIGHT_PIT_ON_COOLDOWN);
				}
			} else {
				if (user.getVIPLevel() < VIPStats.getUnlockLevel(getVIPCooldownFeature(type))) {
					if (!PackUtil.isOnClient()) {
						throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
					} else {
						new VIPUpsellWindow(VIPStats.getUnlockLevel(getVIPCooldownFeature(type)), getUnlockCooldownString(type).toString()).show();
						throw new ClientErrorCodeException(ClientErrorCode.FEATURE_NOT_UNLOCKED);
					}
				}

				// The diamond charge comes before the cooldown and chances are updated. If the
				// charge throws, the attack has not been recorded.
				UserHelper.chargeUser(user, ResourceType.DIAMONDS, ArenaStats.getConstant(ArenaStats.ArenaConstant.SKIP_COOLDOWN_COST, type),
						(type == ArenaType.COLISEUM ? "clear coliseum cooldown" : "clear arena cooldown"));
			}
		}

		// Set up the cooldown and chances
		user.setCooldownEnd(getCooldown(type), ct + ArenaStats.getConstant(ArenaStats.ArenaConstant.COOLDOWN_DURATION, type));
		// Chances are spent only once the attack is allowed, and the cooldown restarts from ct
		// even when it was skipped with diamonds.
		user.decDailyChances(getChanceType(type));
		if (type == ArenaType.COLISEUM) {
			// These literal keys are separate from the chance and reset keys defined above.
			user.incDailyUses("coliseumUse");
			user.incCount(UserFlag.COLISEUM_BATTLE_COUNT);
		} else {
			user.incDailyUses("fightPit_any");
			user.incCount(UserFlag.FIGHT_PIT_BATTLE_COUNT);
		}
	}

	public static void claimArenaPromotionRewards(IUser<?> user, ArenaType type) throws ClientErrorCodeException {
		ArenaTier tier = user.getUnclaimedArenaPromotionTier(type);
		if (tier == ArenaTier.DEFAULT) {
			if (type == ArenaType.COLISEUM) {
				throw new ClientErrorCodeException(ClientErrorCode.COLISEUM_PROMOTION_REWARD_ALREADY_CLAIMED);
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.FIGHT_PIT_PROMOTION_REWARD_ALREADY_CLAIMED);
			}
		}
		int division = user.getUnclaimedArenaPromotionDivision(type);

		// A tier and division already rewarded earlier gives nothing again, but the pending
		// promotion is still cleared below.
		if (!user.hasClaimedArenaReward(tier, division, type)) {
			String reason;
			ResourceType fightTokenResource;
			if (type == ArenaType.COLISEUM) {
				fightTokenResource = ResourceType.COLISEUM_TOKENS;
				reason = "coliseum promotion";
			} else {
				fightTokenResource = ResourceType.FIGHT_TOKENS;
				reason = "fight pit promotion";
			}
			ArenaStats.ArenaRewardData rewardData = ArenaStats.getPromotionReward(tier, division, type);
			// Each resource is granted in its own call, tagged with the tier name and division for
			// the reason log.
			UserHelper.giveUser(user, ResourceType.DIAMONDS, rewardData.getDiamonds(), false, reason, tier.name(), Integer.toString(division));
			UserHelper.giveUser(user, ResourceType.GOLD, rewardData.getGold(), false, reason, tier.name(), Integer.toString(division));
			UserHelper.giveUser(user, fightTokenResource, rewardData.getFightTokens(), false, reason, tier.name(), Integer.toString(division));
			for (Map.Entry<ItemType, Integer> reward : rewardData.getItemRewards().entrySet()) {
				UserHelper.giveUser(user, reward.getKey(), reward.getValue(), false, reason, tier.name(), Integer.toString(division));
			}
		}
		// The unclaimed promotion is cleared whether or not rewards were given. A second call then
		// finds DEFAULT and throws.
		user.clearUnclaimedArenaPromotion(type);
	}

	/** Returns true if coliseum battles require three wins per lineup, false if not */
	public static boolean coliseumRequiresThreeWins() {
		String colisThreeAttacks = UserValues.getValue(UserValue.COLISEUM_THREE_ATTACKS);
		// The match ignores case. A null or any other value counts as false.
		if (!"TRUE".equalsIgnoreCase(colisThreeAttacks)) {
			return false;
		} else {
			return true;
		}
	}

	/** Returns the type of chances for the arena */
	public static String getChanceType(ArenaType type) {
		return (type == ArenaType.COLISEUM ? COLISEUM_CHANCES : ARENA_CHANCES);
	}

	/** Returns the number of lineups that coliseum uses */
	public static int getColiseumLineups() {
		// The lineup count comes from the defense list, so it is 3 while that list holds three
		// entries.
		return COLISEUM_DEFENSE_LINEUPS.size();
	}

	/** Returns the cooldown type associated with the given arena type */
	public static CooldownType getCooldown(ArenaType type) {
		return type == ArenaType.COLISEUM ? CooldownType.COLISEUM_ATTACK : CooldownType.FIGHT_PIT_ATTACK;
	}

	/**
	 * Returns the new league that someone demotes to when they lose a battle
	 * in the given league and division. Can be null if it's the lowest
	 * league / division
	 */
	public static Pair<ArenaTier, Integer> getDemotionLeagueInfo(ArenaTier tier, int division) {
		// Divisions count downward toward the top of a tier. Division 1 is the best in a tier and
		// the highest-numbered division is the lowest. Losing in the lowest division drops to the
		// previous tier by ordinal, landing in its division 1. Otherwise the division number
		// rises, e.g. division 3 of a five-division tier becomes 4.
		if (division == getNumberOfDivisions(tier)) {
			// The null passed here is the value used when the ordinal falls outside the enum. That
			// null is what marks the bottom of the ladder.
			tier = PackUtil.fromOrdinal(ArenaTier.class, tier.ordinal() - 1, null);
			if (tier == null) {
				return null;
			}
			division = 1;
		} else {
			division++;
		}
		return new Pair<ArenaTier, Integer>(tier, division);
	}

	/** Returns the resource type associated with the given arena type */
	public static ResourceType getMerchantResource(ArenaType type) {
		// Any type other than COLISEUM uses fight tokens.
		switch (type) {
		case COLISEUM:
			return ResourceType.COLISEUM_TOKENS;
		default:
			return ResourceType.FIGHT_TOKENS;
		}
	}

	/** Returns the message if you're out of resets */
	public static CharSequence getNoMoreResetsString(ArenaType type) {
		// The coliseum gets its own text, and every other type falls through to the fight pit
		// text.
		if (type == ArenaType.COLISEUM) {
			return Strings.NO_COLISEUM_RESETS_REMAINING_ERROR;
		} else {
			return Strings.NO_FIGHT_PIT_RESETS_REMAINING_ERROR;
		}
	}

	/** Returns the number of divisions in the given league */
	public static int getNumberOfDivisions(ArenaTier tier) {
		// Only CHALLENGER has a single division, and every other tier has 5. The promotion and
		// demotion steps rely on these counts.
		switch (tier) {
		case CHALLENGER:
			return 1;
		default:
			return 5;
		}
	}

	/** Returns the promotion duration for the league that the given league / division promotes into */
	public static long getPromotionDuration(ArenaTier tier, int division, ArenaType type) {
		// Find the new league
		Pair<ArenaTier, Integer> newLeagueInfo = getPromotionLeagueInfo(tier, division);
		// At the top of the ladder there is nothing to promote into, so there is no promotion
		// period.
		if (newLeagueInfo == null) {
			return 0;
		}
		// The duration depends on the league being entered, not the current one.
		switch (newLeagueInfo.getFirst()) {
		case BRONZE:
			return ArenaStats.getConstant(ArenaStats.ArenaConstant.BRONZE_PROMOTE_TIME, type);
		case COPPER:
			return ArenaStats.getConstant(ArenaStats.ArenaConstant.COPPER_PROMOTE_TIME, type);
		case SILVER:
			return ArenaStats.getConstant(ArenaStats.ArenaConstant.SILVER_PROMOTE_TIME, type);
		case GOLD:
			return ArenaStats.getConstant(ArenaStats.ArenaConstant.GOLD_PROMOTE_TIME, type);
		case PLATINUM:
			return ArenaStats.getConstant(ArenaStats.ArenaConstant.PLATINUM_PROMOTE_TIME, type);
		default:
			// No promotion period for any other league
			return 0;
		}
	}

	/** Returns the end time of the promotion period for the given league / division */
	public static long getPromotionEndTime(ArenaTier tier, int division, ArenaType type) {
		long promotionDuration = getPromotionDuration(tier, division, type);
		// No promotion period if there's no duration
		if (promotionDuration == 0) {
			return 0;
		}
		return TimeUtil.serverTimeNow() + promotionDuration;
	}

	/**
	 * Returns the new league that someone promotes to when they win a battle
	 * in the given league and division. Can be null if it's the highest
	 * league / division
	 */
	public static Pair<ArenaTier, Integer> getPromotionLeagueInfo(ArenaTier tier, int division) {
		// This mirrors the demotion rule. Winning in division 1 moves to the next tier by ordinal,
		// entering at its lowest division: 5, or 1 for CHALLENGER. Any other division counts down,
		// e.g. 4 becomes 3.
		if (division == 1) {
			// A null result here means there is no higher tier, so the caller gets null.
			tier = PackUtil.fromOrdinal(ArenaTier.class, tier.ordinal() + 1, null);
			if (tier == null) {
				return null;
			}
			division = getNumberOfDivisions(tier);
		} else {
			division--;
		}
		return new Pair<ArenaTier, Integer>(tier, division);
	}

	/**
	 * Returns the daily use type for number of resets used
	 */
	public static String getResetUseType(ArenaType type) {
		return (type == ArenaType.COLISEUM ? COLISEUM_RESET : ARENA_RESET);
	}

	/** Returns the unlock cooldown string for the given arena type */
	public static CharSequence getUnlockCooldownString(ArenaType type) {
		if (type == ArenaType.COLISEUM) {
			return Strings.UNLOCK_CLEAR_COLISEUM_COLLDOWN;
		} else {
			return Strings.UNLOCK_CLEAR_FIGHT_PIT_COLLDOWN;
		}
	}

	/** Returns the unlock reset string for the given arena type */
	public static CharSequence getUnlockResetString(ArenaType type) {
		if (type == ArenaType.COLISEUM) {
			int upsellLevel = VIPStats.getUnlockLevel(VIPFeature.COLISEUM_RESET);
			int newValue = VIPStats.getValue(upsellLevel, VIPFeature.COLISEUM_RESET);
			return Strings.UNLOCK_RESET_COLISEUM_CHANCES.format(newValue);
		} else {
			int upsellLevel = VIPStats.getUnlockLevel(VIPFeature.FIGHT_PIT_RESET);
			int newValue = VIPStats.getValue(upsellLevel, VIPFeature.FIGHT_PIT_RESET);
			return Strings.UNLOCK_RESET_FIGHT_PIT_CHANCES.format(newValue);
		}
	}

	/** Returns the unlockable type associated with the given arena type */
	public static Unlockable getUnlockable(ArenaType type) {
		return type == ArenaType.COLISEUM ? Unlockable.COLISEUM : Unlockable.FIGHT_PIT;
	}

	/** Returns the VIP cooldown feature associated with the given arena type */
	public static VIPFeature getVIPCooldownFeature(ArenaType type) {
		return type == ArenaType.COLISEUM ? VIPFeature.CLEAR_COLISEUM_COOLDOWN : VIPFeature.CLEAR_FIGHT_PIT_COOLDOWN;
	}

	/** Returns the VIP reset feature associated with the given arena type */
	public static VIPFeature getVIPResetFeature(ArenaType type) {
		return type == ArenaType.COLISEUM ? VIPFeature.COLISEUM_RESET : VIPFeature.FIGHT_PIT_RESET;
	}

	/** Gives the given heroes EXP for an arena battle of the given type */
	public static void giveArenaEXP(IUser<?> user, Iterable<UnitType> heroTypes, ArenaType type) throws ClientErrorCodeException {
		// Every listed hero gets the same amount, based on the user's team level rather than each
		// hero's level.
		int heroEXPGiven = ArenaStats.getHeroEXPGiven(user.getTeamLevel());
		for (UnitType heroType : heroTypes) {
			HeroHelper.addHeroEXP(heroType, heroEXPGiven, user, "arena " + type);
		}
	}

	/** Returns true if the given user has a free attack available */
	public static boolean hasFreeAttackAvailable(IUser<?> user, ArenaType type) {
		// Checks are unlocked, have chances remaining, and have no cooldown
		if (Unlockables.isUnlocked(getUnlockable(type), user) && user.getDailyChances(getChanceType(type)) > 0) {
			// Server time is read only after the cheaper unlock and chance checks pass.
			long ct = TimeUtil.serverTimeNow();
			if (user.getCooldownEnd(getCooldown(type)) <= ct) {
				return true;
			}
		}
		return false;
	}

	/** Resets the given user's chances if possible and charges default cost */
	public static void resetArenaChances(IUser<?> user, ArenaType type) throws ClientErrorCodeException {
		// This is the number of resets used today before this one, so 0 for the first reset.
		int numResetsUsed = user.getDailyUses(getResetUseType(type));
		// Throw an error if they've used too many resets, or show a VIP upsell if
		// they haven't unlocked it yet.
		if (numResetsUsed >= VIPStats.getValue(user.getVIPLevel(), getVIPResetFeature(type))) {
			// Running out of resets is an error. On the client, a VIP upsell is shown first when
			// the user is below the unlock level.
			if (PackUtil.isOnClient() && VIPStats.getUnlockLevel(getVIPResetFeature(type)) > user.getVIPLevel()) {
				new VIPUpsellWindow(VIPStats.getUnlockLevel(getVIPResetFeature(type)), getUnlockResetString(type).toString()).show();
			}
			if (type == ArenaType.COLISEUM) {
				throw new ClientErrorCodeException(ClientErrorCode.COLISEUM_RESETS_USED);
			} else {
				throw new ClientErrorCodeException(ClientErrorCode.FIGHT_PIT_RESETS_USED);
			}
		}

		// The cost is indexed by resets already used, so the first reset uses index 0.
		int diamondCost = ArenaStats.getResetCost(numResetsUsed);
		String reason = (type == ArenaType.COLISEUM ? "reset coliseum" : "reset arena");
		// The logged count is 1-based: the first reset logs "1".
		UserHelper.chargeUser(user, ResourceType.DIAMONDS, diamondCost, reason, Integer.toString(numResetsUsed + 1));
		// Chances are set to the daily maximum, not added to what remains.
		user.setDailyChances(getChanceType(type), DailyActivityHelper.getMaxDailyChances(user, getChanceType(type)));
		// The reset count goes up only after the charge and refill succeed, so a failed charge
		// does not use up a reset.
		user.incDailyUses(getResetUseType(type));
	}
}
