/*
 * Lists everything a team can unlock: campaign chapters, features, per-difficulty tiers of the
 * mountain, challenges and boss pit, chest colours and quick attacks. The static lookups turn game
 * inputs (boss unit and wave, chest type, game mode and difficulty, chapter index) into one
 * constant, or null when nothing matches. getUnlockables scans a range of team levels and collects
 * the non-hidden constants whose level requirement from Unlockables falls in that range. isHidden
 * reads chapter counts from ContentHelper stats and level requirements from Unlockables, so both
 * must be ready before isHidden or getUnlockables is called.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumSet;
import java.util.Set;

public enum Unlockable {

	/**
	 * Chapter constants begin at CHAPTER_2, and getChapterIndex maps CHAPTER_n to n - 1, so
	 * chapter index 1 is CHAPTER_2.
	 */
	CHAPTER_2,
	CHAPTER_3,
	CHAPTER_4,
	CHAPTER_5,
	CHAPTER_6,
	CHAPTER_7,
	CHAPTER_8,
	CHAPTER_9,
	CHAPTER_10,
	CHAPTER_11,
	CHAPTER_12,
	CHAPTER_13,
	CHAPTER_14,
	CHAPTER_15,
	CHAPTER_16,
	CHAPTER_17,
	CHAPTER_18,
	CHAPTER_19,
	CHAPTER_20,
	CHAPTER_21,
	CHAPTER_22,
	CHAPTER_23,
	CHAPTER_24,
	CHAPTER_25,
	CHAPTER_26,
	CHAPTER_27,
	CHAPTER_28,
	CHAPTER_29,
	/**
	 * From here on, every constant has chapter index 0, so isCampaign is false for each of them.
	 */
	POWER_UPGRADE,
	FIGHT_PIT,
	ELITE_CAMPAIGN,
	EXPERT_CAMPAIGN,
	ALCHEMY,
	ENCHANTING,
	WORLD_CHANNEL,
	CHALLENGES,
	CHALLENGES_2,
	CHALLENGES_3,
	CHALLENGES_4,
	CHALLENGES_5,
	CHALLENGES_6,
	CHALLENGES_7,
	CHALLENGES_8,
	CHALLENGES_9,
	CHALLENGES_10,
	CHALLENGES_11,
	CHALLENGES_12,
	CHALLENGES_13,
	CHALLENGES_14,
	CHALLENGES_15,
	CHALLENGES_16,
	CHALLENGES_17,
	CHALLENGES_18,
	CHALLENGES_19,
	CHALLENGES_20,
	CHALLENGES_21,
	CHALLENGES_22,
	EXPEDITION,
	PEDDLER,
	GUILDS,
	BLACK_MARKET,
	BAZAAR,
	TREASURE_CRYPT,
	THE_MOUNTAIN,
	THE_MOUNTAIN_2,
	THE_MOUNTAIN_3,
	THE_MOUNTAIN_4,
	THE_MOUNTAIN_5,
	THE_MOUNTAIN_6,
	THE_MOUNTAIN_7,
	THE_MOUNTAIN_8,
	THE_MOUNTAIN_9,
	THE_MOUNTAIN_10,
	THE_MOUNTAIN_11,
	THE_MOUNTAIN_12,
	THE_MOUNTAIN_13,
	THE_MOUNTAIN_14,
	THE_MOUNTAIN_15,
	THE_MOUNTAIN_16,
	THE_MOUNTAIN_17,
	THE_MOUNTAIN_18,
	THE_MOUNTAIN_19,
	THE_MOUNTAIN_20,
	THE_MOUNTAIN_21,
	THE_MOUNTAIN_22,
	COLISEUM,
	TRADER,
	RANKINGS,
	CRYPT_RAID,
	TITAN_TEMPLE,
	BOSS_PIT,
	BOSS_PIT_EVIL_WIZARD_1,
	BOSS_PIT_EVIL_WIZARD_2,
	BOSS_PIT_EVIL_WIZARD_3,
	BOSS_PIT_EVIL_WIZARD_4,
	BOSS_PIT_EVIL_WIZARD_5,
	BOSS_PIT_EVIL_WIZARD_6,
	BOSS_PIT_EVIL_WIZARD_7,
	BOSS_PIT_EVIL_WIZARD_8,
	BOSS_PIT_EVIL_WIZARD_9,
	BOSS_PIT_EVIL_WIZARD_10,
	BOSS_PIT_EVIL_WIZARD_11,
	BOSS_PIT_EVIL_WIZARD_12,
	BOSS_PIT_EVIL_WIZARD_13,
	BOSS_PIT_EVIL_WIZARD_14,
	BOSS_PIT_EVIL_WIZARD_15,
	BOSS_PIT_EVIL_WIZARD_16,
	BOSS_PIT_EVIL_WIZARD_17,
	BOSS_PIT_EVIL_WIZARD_18,
	BOSS_PIT_EVIL_WIZARD_19,
	BOSS_PIT_GIANT_PLANT_1,
	BOSS_PIT_GIANT_PLANT_2,
	BOSS_PIT_GIANT_PLANT_3,
	BOSS_PIT_GIANT_PLANT_4,
	BOSS_PIT_GIANT_PLANT_5,
	BOSS_PIT_GIANT_PLANT_6,
	BOSS_PIT_GIANT_PLANT_7,
	BOSS_PIT_GIANT_PLANT_8,
	BOSS_PIT_GIANT_PLANT_9,
	BOSS_PIT_GIANT_PLANT_10,
	BOSS_PIT_GIANT_PLANT_11,
	BOSS_PIT_GIANT_PLANT_12,
	BOSS_PIT_GIANT_PLANT_13,
	BOSS_PIT_GIANT_PLANT_14,
	BOSS_PIT_GIANT_PLANT_15,
	BOSS_PIT_GIANT_PLANT_16,
	BOSS_PIT_GIANT_PLANT_17,
	BOSS_PIT_GIANT_PLANT_18,
	BOSS_PIT_GIANT_PLANT_19,
	BOSS_PIT_GOLD_COLOSSUS_1,
	BOSS_PIT_GOLD_COLOSSUS_2,
	BOSS_PIT_GOLD_COLOSSUS_3,
	BOSS_PIT_GOLD_COLOSSUS_4,
	BOSS_PIT_GOLD_COLOSSUS_5,
	BOSS_PIT_GOLD_COLOSSUS_6,
	BOSS_PIT_GOLD_COLOSSUS_7,
	BOSS_PIT_GOLD_COLOSSUS_8,
	BOSS_PIT_GOLD_COLOSSUS_9,
	BOSS_PIT_GOLD_COLOSSUS_10,
	BOSS_PIT_GOLD_COLOSSUS_11,
	BOSS_PIT_GOLD_COLOSSUS_12,
	BOSS_PIT_GOLD_COLOSSUS_13,
	BOSS_PIT_GOLD_COLOSSUS_14,
	BOSS_PIT_GOLD_COLOSSUS_15,
	BOSS_PIT_GOLD_COLOSSUS_16,
	BOSS_PIT_GOLD_COLOSSUS_17,
	BOSS_PIT_GOLD_COLOSSUS_18,
	BOSS_PIT_GOLD_COLOSSUS_19,
	/**
	 * SOULMART is always hidden and is not a feature, so getUnlockables never reports it.
	 */
	SOULMART,
	GUILD_WAR,
	RUNES,
	FAST_FORWARD,
	SKINS,
	ADVANCED_TAGS,
	PURPLE_CHEST,
	ORANGE_CHEST,
	FIGHT_PIT_QUICK_ATTACK,
	CRYPT_RAID_QUICK_ATTACK,
	EXPEDITION_QUICK_ATTACK,
	TITAN_TEMPLE_QUICK_ATTACK,
	COLISEUM_QUICK_ATTACK,
	GUILD_WAR_QUICK_ATTACK,
	/**
	 * BOSS_BATTLE is the last constant isFeature accepts; PURCHASE and SERVICE_OPEN are neither
	 * features nor chapters.
	 */
	BOSS_BATTLE,
	PURCHASE,
	SERVICE_OPEN,
	;

	/**
	 * Holds one array from values() so that lookups do not copy the constants on every call;
	 * callers of valuesCached share this instance and must not write into it.
	 */
	private static Unlockable[] VALUES = Unlockable.values();

	/**
	 * Returns the tier for a boss and wave, for example NPC_GIANT_PLANT with SEVEN gives
	 * BOSS_PIT_GIANT_PLANT_7. Only waves ONE to NINETEEN and the three listed bosses have tiers;
	 * anything else returns null, and a null type or wave throws NullPointerException from the
	 * enum switch.
	 */
	public static Unlockable getUnlockableForBossPit(UnitType type, ModeDifficulty wave) {
		switch (type) {
			case NPC_EVIL_WIZARD:
				switch (wave) {
					case ONE: return BOSS_PIT_EVIL_WIZARD_1;
					case TWO: return BOSS_PIT_EVIL_WIZARD_2;
					case THREE: return BOSS_PIT_EVIL_WIZARD_3;
					case FOUR: return BOSS_PIT_EVIL_WIZARD_4;
					case FIVE: return BOSS_PIT_EVIL_WIZARD_5;
					case SIX: return BOSS_PIT_EVIL_WIZARD_6;
					case SEVEN: return BOSS_PIT_EVIL_WIZARD_7;
					case EIGHT: return BOSS_PIT_EVIL_WIZARD_8;
					case NINE: return BOSS_PIT_EVIL_WIZARD_9;
					case TEN: return BOSS_PIT_EVIL_WIZARD_10;
					case ELEVEN: return BOSS_PIT_EVIL_WIZARD_11;
					case TWELVE: return BOSS_PIT_EVIL_WIZARD_12;
					case THIRTEEN: return BOSS_PIT_EVIL_WIZARD_13;
					case FOURTEEN: return BOSS_PIT_EVIL_WIZARD_14;
					case FIFTEEN: return BOSS_PIT_EVIL_WIZARD_15;
					case SIXTEEN: return BOSS_PIT_EVIL_WIZARD_16;
					case SEVENTEEN: return BOSS_PIT_EVIL_WIZARD_17;
					case EIGHTEEN: return BOSS_PIT_EVIL_WIZARD_18;
					case NINETEEN: return BOSS_PIT_EVIL_WIZARD_19;
					// Each inner switch returns on every path, so control never falls through into
					// the next boss's case.
					default: return null;
				}
			case NPC_GIANT_PLANT:
				switch (wave) {
					case ONE: return BOSS_PIT_GIANT_PLANT_1;
					case TWO: return BOSS_PIT_GIANT_PLANT_2;
					case THREE: return BOSS_PIT_GIANT_PLANT_3;
					case FOUR: return BOSS_PIT_GIANT_PLANT_4;
					case FIVE: return BOSS_PIT_GIANT_PLANT_5;
					case SIX: return BOSS_PIT_GIANT_PLANT_6;
					case SEVEN: return BOSS_PIT_GIANT_PLANT_7;
					case EIGHT: return BOSS_PIT_GIANT_PLANT_8;
					case NINE: return BOSS_PIT_GIANT_PLANT_9;
					case TEN: return BOSS_PIT_GIANT_PLANT_10;
					case ELEVEN: return BOSS_PIT_GIANT_PLANT_11;
					case TWELVE: return BOSS_PIT_GIANT_PLANT_12;
					case THIRTEEN: return BOSS_PIT_GIANT_PLANT_13;
					case FOURTEEN: return BOSS_PIT_GIANT_PLANT_14;
					case FIFTEEN: return BOSS_PIT_GIANT_PLANT_15;
					case SIXTEEN: return BOSS_PIT_GIANT_PLANT_16;
					case SEVENTEEN: return BOSS_PIT_GIANT_PLANT_17;
					case EIGHTEEN: return BOSS_PIT_GIANT_PLANT_18;
					case NINETEEN: return BOSS_PIT_GIANT_PLANT_19;
					default: return null;
				}
			case NPC_GOLD_COLOSSUS:
				switch (wave) {
					case ONE: return BOSS_PIT_GOLD_COLOSSUS_1;
					case TWO: return BOSS_PIT_GOLD_COLOSSUS_2;
					case THREE: return BOSS_PIT_GOLD_COLOSSUS_3;
					case FOUR: return BOSS_PIT_GOLD_COLOSSUS_4;
					case FIVE: return BOSS_PIT_GOLD_COLOSSUS_5;
					case SIX: return BOSS_PIT_GOLD_COLOSSUS_6;
					case SEVEN: return BOSS_PIT_GOLD_COLOSSUS_7;
					case EIGHT: return BOSS_PIT_GOLD_COLOSSUS_8;
					case NINE: return BOSS_PIT_GOLD_COLOSSUS_9;
					case TEN: return BOSS_PIT_GOLD_COLOSSUS_10;
					case ELEVEN: return BOSS_PIT_GOLD_COLOSSUS_11;
					case TWELVE: return BOSS_PIT_GOLD_COLOSSUS_12;
					case THIRTEEN: return BOSS_PIT_GOLD_COLOSSUS_13;
					case FOURTEEN: return BOSS_PIT_GOLD_COLOSSUS_14;
					case FIFTEEN: return BOSS_PIT_GOLD_COLOSSUS_15;
					case SIXTEEN: return BOSS_PIT_GOLD_COLOSSUS_16;
					case SEVENTEEN: return BOSS_PIT_GOLD_COLOSSUS_17;
					case EIGHTEEN: return BOSS_PIT_GOLD_COLOSSUS_18;
					case NINETEEN: return BOSS_PIT_GOLD_COLOSSUS_19;
					default: return null;
				}
			// Other unit types break out here and reach the null return below.
			default:
				break;
		}
		return null;
	}

	/**
	 * Does a linear scan in declaration order and returns the first constant with that index. For
	 * example, 3 gives CHAPTER_4 and anything above 28 gives null. Because all non-chapter
	 * constants report 0, an index of 0 returns POWER_UPGRADE, the first of them.
	 */
	public static Unlockable getUnlockableForChapter(int chapterIndex) {
		for (Unlockable unlockable : valuesCached()) {
			if (unlockable.getChapterIndex() == chapterIndex) {
				return unlockable;
			}
		}
		return null;
	}

	/**
	 * Only purple and orange chests map to an unlockable; every other chest type returns null, and
	 * a null type throws from the switch.
	 */
	public static Unlockable getUnlockableForChests(ChestType type) {
		switch (type) {
			case PURPLE:
				return Unlockable.PURPLE_CHEST;
			case ORANGE:
				return Unlockable.ORANGE_CHEST;
			default:
				return null;
		}
	}

	/**
	 * Both mountain modes share the THE_MOUNTAIN ladder, and all three challenge modes share the
	 * CHALLENGES ladder. Difficulty ONE maps to the unsuffixed base constant, and higher steps map
	 * to the matching suffix; for example, CHALLENGES_ONLY_DRAGONS with THREE gives CHALLENGES_3.
	 * Difficulties beyond TWENTYTWO and other modes return null.
	 */
	public static Unlockable getUnlockableForGameMode(GameMode gameMode, ModeDifficulty difficulty) {
		switch (gameMode) {
			case THE_MOUNTAIN_CAVES:
			case THE_MOUNTAIN_SUMMIT:
				switch (difficulty) {
					case ONE: return THE_MOUNTAIN;
					case TWO: return THE_MOUNTAIN_2;
					case THREE: return THE_MOUNTAIN_3;
					case FOUR: return THE_MOUNTAIN_4;
					case FIVE: return THE_MOUNTAIN_5;
					case SIX: return THE_MOUNTAIN_6;
					case SEVEN: return THE_MOUNTAIN_7;
					case EIGHT: return THE_MOUNTAIN_8;
					case NINE: return THE_MOUNTAIN_9;
					case TEN: return THE_MOUNTAIN_10;
					case ELEVEN: return THE_MOUNTAIN_11;
					case TWELVE: return THE_MOUNTAIN_12;
					case THIRTEEN: return THE_MOUNTAIN_13;
					case FOURTEEN: return THE_MOUNTAIN_14;
					case FIFTEEN: return THE_MOUNTAIN_15;
					case SIXTEEN: return THE_MOUNTAIN_16;
					case SEVENTEEN: return THE_MOUNTAIN_17;
					case EIGHTEEN: return THE_MOUNTAIN_18;
					case NINETEEN: return THE_MOUNTAIN_19;
					case TWENTY: return THE_MOUNTAIN_20;
					case TWENTYONE: return THE_MOUNTAIN_21;
					case TWENTYTWO: return THE_MOUNTAIN_22;
					default: return null;
				}
			case CHALLENGES_MAGIC_IMMUNE:
			case CHALLENGES_ONLY_DRAGONS:
			case CHALLENGES_PHYSICAL_IMMUNE:
				switch (difficulty) {
					case ONE: return CHALLENGES;
					case TWO: return CHALLENGES_2;
					case THREE: return CHALLENGES_3;
					case FOUR: return CHALLENGES_4;
					case FIVE: return CHALLENGES_5;
					case SIX: return CHALLENGES_6;
					case SEVEN: return CHALLENGES_7;
					case EIGHT: return CHALLENGES_8;
					case NINE: return CHALLENGES_9;
					case TEN: return CHALLENGES_10;
					case ELEVEN: return CHALLENGES_11;
					case TWELVE: return CHALLENGES_12;
					case THIRTEEN: return CHALLENGES_13;
					case FOURTEEN: return CHALLENGES_14;
					case FIFTEEN: return CHALLENGES_15;
					case SIXTEEN: return CHALLENGES_16;
					case SEVENTEEN: return CHALLENGES_17;
					case EIGHTEEN: return CHALLENGES_18;
					case NINETEEN: return CHALLENGES_19;
					case TWENTY: return CHALLENGES_20;
					case TWENTYONE: return CHALLENGES_21;
					case TWENTYTWO: return CHALLENGES_22;
					default: return null;
				}
			default:
				break;
		}
		return null;
	}

	/**
	 * Collects the unlockables reached on the way from fromLevel to toLevel, with fromLevel
	 * excluded and toLevel included. For example, 5 to 7 checks levels 6 and 7. If toLevel is not
	 * above fromLevel, the loop never runs and the set is empty. The EnumSet drops duplicates and
	 * iterates in declaration order.
	 */
	public static Set<Unlockable> getUnlockables(int fromLevel, int toLevel) {
		Set<Unlockable> results = EnumSet.noneOf(Unlockable.class);
		// Starting one level above fromLevel means anything required at fromLevel is treated as
		// already reached and is not reported again.
		for (int i = fromLevel + 1; i <= toLevel; i++) {
			for (Unlockable unlockable : valuesCached()) {
				// Each level checks every constant and calls getTeamLevelReq, so the cost grows
				// with the width of the range times the number of constants.
				if (i == Unlockables.getTeamLevelReq(unlockable) && !unlockable.isHidden()) {
					results.add(unlockable);
				}
			}
		}
		return results;
	}

	/**
	 * Exposes the shared cached array that the lookups above iterate.
	 */
	public static Unlockable[] valuesCached() {
		return VALUES;
	}

	/**
	 * Maps CHAPTER_n to n - 1 and returns 0 for every other constant. This 0 is what isCampaign,
	 * isHidden and getUnlockableForChapter treat as "not a chapter".
	 */
	public final int getChapterIndex() {
		switch (this) {
			case CHAPTER_2:		return 1;
			case CHAPTER_3:		return 2;
			case CHAPTER_4:		return 3;
			case CHAPTER_5:		return 4;
			case CHAPTER_6:		return 5;
			case CHAPTER_7:		return 6;
			case CHAPTER_8:		return 7;
			case CHAPTER_9:		return 8;
			case CHAPTER_10:	return 9;
			case CHAPTER_11:	return 10;
			case CHAPTER_12:	return 11;
			case CHAPTER_13:	return 12;
			case CHAPTER_14:	return 13;
			case CHAPTER_15:	return 14;
			case CHAPTER_16:	return 15;
			case CHAPTER_17:	return 16;
			case CHAPTER_18:	return 17;
			case CHAPTER_19:	return 18;
			case CHAPTER_20:	return 19;
			case CHAPTER_21:	return 20;
			case CHAPTER_22:	return 21;
			case CHAPTER_23:	return 22;
			case CHAPTER_24:	return 23;
			case CHAPTER_25:	return 24;
			case CHAPTER_26:	return 25;
			case CHAPTER_27:	return 26;
			case CHAPTER_28:	return 27;
			case CHAPTER_29:	return 28;
			default:			return 0;
		}
	}

	/**
	 * True exactly for CHAPTER_2 through CHAPTER_29, the constants with a positive index.
	 */
	public final boolean isCampaign() {
		return this.getChapterIndex() > 0;
	}

	/**
	 * Returns true for every non-chapter constant except SOULMART, PURCHASE and SERVICE_OPEN. A
	 * new constant defaults to false until it is added to this list.
	 */
	public final boolean isFeature() {
		switch (this) {
			case POWER_UPGRADE:
			case FIGHT_PIT:
			case ELITE_CAMPAIGN:
			case EXPERT_CAMPAIGN:
			case ALCHEMY:
			case ENCHANTING:
			case WORLD_CHANNEL:
			case CHALLENGES:
			case CHALLENGES_2:
			case CHALLENGES_3:
			case CHALLENGES_4:
			case CHALLENGES_5:
			case CHALLENGES_6:
			case CHALLENGES_7:
			case CHALLENGES_8:
			case CHALLENGES_9:
			case CHALLENGES_10:
			case CHALLENGES_11:
			case CHALLENGES_12:
			case CHALLENGES_13:
			case CHALLENGES_14:
			case CHALLENGES_15:
			case CHALLENGES_16:
			case CHALLENGES_17:
			case CHALLENGES_18:
			case CHALLENGES_19:
			case CHALLENGES_20:
			case CHALLENGES_21:
			case CHALLENGES_22:
			case EXPEDITION:
			case PEDDLER:
			case GUILDS:
			case BLACK_MARKET:
			case BAZAAR:
			case TREASURE_CRYPT:
			case THE_MOUNTAIN:
			case THE_MOUNTAIN_2:
			case THE_MOUNTAIN_3:
			case THE_MOUNTAIN_4:
			case THE_MOUNTAIN_5:
			case THE_MOUNTAIN_6:
			case THE_MOUNTAIN_7:
			case THE_MOUNTAIN_8:
			case THE_MOUNTAIN_9:
			case THE_MOUNTAIN_10:
			case THE_MOUNTAIN_11:
			case THE_MOUNTAIN_12:
			case THE_MOUNTAIN_13:
			case THE_MOUNTAIN_14:
			case THE_MOUNTAIN_15:
			case THE_MOUNTAIN_16:
			case THE_MOUNTAIN_17:
			case THE_MOUNTAIN_18:
			case THE_MOUNTAIN_19:
			case THE_MOUNTAIN_20:
			case THE_MOUNTAIN_21:
			case THE_MOUNTAIN_22:
			case BOSS_PIT:
			case COLISEUM:
			case TRADER:
			case RANKINGS:
			case CRYPT_RAID:
			case TITAN_TEMPLE:
			case BOSS_PIT_EVIL_WIZARD_1:
			case BOSS_PIT_EVIL_WIZARD_2:
			case BOSS_PIT_EVIL_WIZARD_3:
			case BOSS_PIT_EVIL_WIZARD_4:
			case BOSS_PIT_EVIL_WIZARD_5:
			case BOSS_PIT_EVIL_WIZARD_6:
			case BOSS_PIT_EVIL_WIZARD_7:
			case BOSS_PIT_EVIL_WIZARD_8:
			case BOSS_PIT_EVIL_WIZARD_9:
			case BOSS_PIT_EVIL_WIZARD_10:
			case BOSS_PIT_EVIL_WIZARD_11:
			case BOSS_PIT_EVIL_WIZARD_12:
			case BOSS_PIT_EVIL_WIZARD_13:
			case BOSS_PIT_EVIL_WIZARD_14:
			case BOSS_PIT_EVIL_WIZARD_15:
			case BOSS_PIT_EVIL_WIZARD_16:
			case BOSS_PIT_EVIL_WIZARD_17:
			case BOSS_PIT_EVIL_WIZARD_18:
			case BOSS_PIT_EVIL_WIZARD_19:
			case BOSS_PIT_GIANT_PLANT_1:
			case BOSS_PIT_GIANT_PLANT_2:
			case BOSS_PIT_GIANT_PLANT_3:
			case BOSS_PIT_GIANT_PLANT_4:
			case BOSS_PIT_GIANT_PLANT_5:
			case BOSS_PIT_GIANT_PLANT_6:
			case BOSS_PIT_GIANT_PLANT_7:
			case BOSS_PIT_GIANT_PLANT_8:
			case BOSS_PIT_GIANT_PLANT_9:
			case BOSS_PIT_GIANT_PLANT_10:
			case BOSS_PIT_GIANT_PLANT_11:
			case BOSS_PIT_GIANT_PLANT_12:
			case BOSS_PIT_GIANT_PLANT_13:
			case BOSS_PIT_GIANT_PLANT_14:
			case BOSS_PIT_GIANT_PLANT_15:
			case BOSS_PIT_GIANT_PLANT_16:
			case BOSS_PIT_GIANT_PLANT_17:
			case BOSS_PIT_GIANT_PLANT_18:
			case BOSS_PIT_GIANT_PLANT_19:
			case BOSS_PIT_GOLD_COLOSSUS_1:
			case BOSS_PIT_GOLD_COLOSSUS_2:
			case BOSS_PIT_GOLD_COLOSSUS_3:
			case BOSS_PIT_GOLD_COLOSSUS_4:
			case BOSS_PIT_GOLD_COLOSSUS_5:
			case BOSS_PIT_GOLD_COLOSSUS_6:
			case BOSS_PIT_GOLD_COLOSSUS_7:
			case BOSS_PIT_GOLD_COLOSSUS_8:
			case BOSS_PIT_GOLD_COLOSSUS_9:
			case BOSS_PIT_GOLD_COLOSSUS_10:
			case BOSS_PIT_GOLD_COLOSSUS_11:
			case BOSS_PIT_GOLD_COLOSSUS_12:
			case BOSS_PIT_GOLD_COLOSSUS_13:
			case BOSS_PIT_GOLD_COLOSSUS_14:
			case BOSS_PIT_GOLD_COLOSSUS_15:
			case BOSS_PIT_GOLD_COLOSSUS_16:
			case BOSS_PIT_GOLD_COLOSSUS_17:
			case BOSS_PIT_GOLD_COLOSSUS_18:
			case BOSS_PIT_GOLD_COLOSSUS_19:
			case ADVANCED_TAGS:
			case GUILD_WAR:
			case RUNES:
			case SKINS:
			case FAST_FORWARD:
			case PURPLE_CHEST:
			case ORANGE_CHEST:
			case FIGHT_PIT_QUICK_ATTACK:
			case EXPEDITION_QUICK_ATTACK:
			case CRYPT_RAID_QUICK_ATTACK:
			case COLISEUM_QUICK_ATTACK:
			case TITAN_TEMPLE_QUICK_ATTACK:
			case GUILD_WAR_QUICK_ATTACK:
			case BOSS_BATTLE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * TREASURE_CRYPT counts as a feature but is still hidden here, so feature status and
	 * visibility are separate decisions.
	 */
	public final boolean isHidden() {
		switch (this) {
			case SOULMART:
			case TREASURE_CRYPT:
				return true;
			default:
				// A chapter is hidden once its index reaches the available chapter count. With 10
				// chapters available, CHAPTER_10 (index 9) is shown and CHAPTER_11 (index 10) is
				// hidden.
				int chapter = this.getChapterIndex();
				if (chapter > 0) {
					return chapter >= ContentHelper.getStats().getNumChaptersAvailable();
				}

				// Boss pit difficulties unlocked together with the boss pit itself are not shown separately
				if (this.name().startsWith("BOSS_PIT_")) {
					// BOSS_PIT itself lacks the trailing underscore and never matches the prefix
					// test. A tier whose level requirement differs from BOSS_PIT's, for example a
					// higher one, stays visible and is reported when its level is reached.
					return Unlockables.getTeamLevelReq(this) == Unlockables.getTeamLevelReq(BOSS_PIT);
				}
				// All remaining constants, including PURCHASE and SERVICE_OPEN, are visible.
				return false;
		}
	}


}
