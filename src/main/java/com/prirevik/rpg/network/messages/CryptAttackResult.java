/*
 * Three result constants, with values() cached once so ordinal lookups reuse one array.
 */
package com.prirevik.rpg.network.messages;

public enum CryptAttackResult {
	FAILED,
	WHITE,
	GOLD;
	
	private static CryptAttackResult values[] = values();

	public static CryptAttackResult[] valuesCached()
	{
		return values;
	}
}
