/*
 * Six chat room kinds; valuesCached()[i] gives the constant with ordinal i without copying.
 */
package com.prirevik.rpg.network.messages;

public enum ChatRoomType {
    
	GLOBAL					,
	GUILD					,
	HERO_WALL					,
	VIP					,
	GUILD_WALL					,
	PERSONAL_MESSAGE					,
	;

    private static ChatRoomType[] values = values();
    public static ChatRoomType[] valuesCached() { return values; }

}
