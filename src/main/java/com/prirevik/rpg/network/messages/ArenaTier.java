/*
 * Arena tiers are sent as ordinals, so the order of the constants is part of the wire format.
 */
package com.prirevik.rpg.network.messages;

public enum ArenaTier
{
	DEFAULT,
	COPPER,
	BRONZE,
	SILVER,
	GOLD,
	PLATINUM,
	CHALLENGER;
	private static ArenaTier[] values = ArenaTier.values();
	
	public static ArenaTier[] valuesCached(){
		return values;
	}
}
