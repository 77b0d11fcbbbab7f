/*
 * Lists offering package kinds; valuesCached hands out one shared array instead of a fresh
 * values() copy.
 */
package com.prirevik.rpg.network.messages;

public enum OfferingPackageType {
	DEFAULT,
	
	SET_TWO_PACK,

	SET_FOUR_PACK,
	
	SLOT_SIX_PACK;
	
	private static OfferingPackageType[] values = OfferingPackageType.values();
	public static OfferingPackageType[] valuesCached(){return values;}
}
