/*
 * Lists the kinds of extra data a mail can carry. valuesCached hands out one array built once at
 * class load, so a write into it changes what every later caller sees.
 */
package com.prirevik.rpg.network.messages;

public enum MailExtraDataType {
	DEFAULT,
	RANK,
	RANK_DELTA,
	PLAYER_NAME,
	INDEX,
	TEAM_LEVEL,
	VIP_LEVEL,
	REASON,
	REASON_SUB_1,
	REASON_SUB_2,
	CUSTOM_MESSAGE,
	UNIT_TYPE,
	PLATFORM,
	CUSTOM_BUTTON_TEXT,
	CUSTOM_BUTTON_DEST,
	CUSTOM_SUBJECT,
	LEAGUE,
	DURATION,
	CUSTOM_ICON,
	CUSTOM_SENDER,
	IS_EVENT,
	IS_OFFENSE,
	IS_WIN,
	SKIP_NEW_USERS,
	BUILD_SOURCE
	;

	private static MailExtraDataType[] values = values();

	public static MailExtraDataType[] valuesCached(){
		return values;
	}
}
