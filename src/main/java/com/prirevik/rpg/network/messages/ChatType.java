/*
 * Twelve chat kinds; unlike values(), valuesCached() hands out the same array on every call, so
 * writing into it affects all callers.
 */
package com.prirevik.rpg.network.messages;

public enum ChatType {
    
	NORMAL					,
	JOIN_GUILD					,
	LEAVE_GUILD					,
	JOIN_GUILD_REQUEST					,
	RANK_CHANGE					,
	RULES					,
	GUILD_WALL					,
	CHAT_APP_IMAGE					,
	CHAT_APP_UPSELL					,
	ADD_FRIEND					,
	REMOVE_FRIEND					,
	DELETE_CHAT					,
	;

    private static ChatType[] values = values();
    public static ChatType[] valuesCached() { return values; }

}
