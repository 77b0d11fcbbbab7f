/*
 * Lists mail categories, with DEFAULT at ordinal 0.
 */
package com.prirevik.rpg.network.messages;

public enum MailType {
	DEFAULT,
	GLOBAL,
	FIGHT_PIT_REWARDS,
	FIGHT_PIT_NEW_BEST,
	FIGHT_PIT_DEFENSE,
	NEW_USER_WELCOME,
	NEW_USER_REWARDS,
	SPECIAL_EVENT_TEAM_LEVEL_CHALLENGE,
	SPECIAL_EVENT_FIRST_DAILY_PURCHASE,
	VIP_BONUS_DIAMONDS,
	SYSTEM_MESSAGE,
	MERCENARY_HIRED,
	MERCENARY_NOT_HIRED,
	CRYPT_RAID_REWARDS,
	NEW_USER_TIPS,
	FIGHT_PIT_DEFEAT,
	COLISEUM_REWARDS,
	COLISEUM_DEFENSE,
	COLISEUM_DEFEAT,
	CHAT_SILENCE,
	PROMO_CODE_REWARD,
	PROMO_CODE_MONEY,
	GUILD_WAR_BATTLE_REWARDS,
	FIGHT_PIT_SPLIT,
	FIGHT_PIT_MERGE,
	COLISEUM_SPLIT,
	COLISEUM_MERGE,
	CONTEST_PROGRESS_REWARD,
	CONTEST_RANK_REWARD,
	GUILD_GIFT_REWARD,
	VIP_FREE_ITEM,
	VIP_TRIAL
	;

	/**
	 * Built once when the class loads. valuesCached returns this same array every time instead of
	 * the fresh copy that values() makes, so a write into it is seen by every later caller.
	 */
	private static MailType[] values = values();

	public static MailType[] valuesCached(){
		return values;
	}
}
