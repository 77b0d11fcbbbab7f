/*
 * Authentication methods, with a cached values array so that lookups avoid the copy values() makes
 * on each call.
 */
package com.prirevik.rpg.network.messages;

public enum AuthType {
	
    EMAIL, GOOGLE_PLUS, GAME_CENTER, FACEBOOK, GAME_CIRCLE, FORCED, DEVICE;
	
	private static AuthType[] values = values();
	
	public static AuthType[] valuesCached(){
		return values;
	}
    
}
