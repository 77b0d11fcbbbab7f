/*
 * Ten chat extra kinds; valuesCached() returns one array built at class load and shared by every
 * caller.
 */
package com.prirevik.rpg.network.messages;

public enum ChatExtraType {
    
	DEFAULT					,
	PRIREVIK_STAFF					,
	FLAG_AS_NEW					,
	LIKE_COUNT					,
	HERO_TYPE					,
	SHARD_ID					,
	STICKY					,
	MOTD					,
	RECEIVER_NAME					,
	RECEIVER_ID					,
	;

    private static ChatExtraType[] values = values();
    public static ChatExtraType[] valuesCached() { return values; }

}
