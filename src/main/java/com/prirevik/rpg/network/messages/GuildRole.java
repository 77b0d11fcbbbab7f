/*
 * Lists guild roles. valuesCached returns one array built once, which avoids the copy that
 * values() makes on every call.
 */
package com.prirevik.rpg.network.messages;

public enum GuildRole
{
	MEMBER
	,	RULER
	,	OFFICER
	,	CHAMPION
	,	VETERAN
	,	NONE
	;
	
	private static GuildRole[] values = GuildRole.values();
	public static GuildRole[] valuesCached() { return values; }
	
	private GuildRole() {}
}
