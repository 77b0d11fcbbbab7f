/*
 * Arena kinds are sent by ordinal, so reordering the constants changes what received numbers mean.
 */
package com.prirevik.rpg.network.messages;

public enum ArenaType
{
	DEFAULT,
	FIGHT_PIT,
	COLISEUM;
	private static ArenaType[] values = ArenaType.values();
	
	public static ArenaType[] valuesCached(){
		return values;
	}
}
