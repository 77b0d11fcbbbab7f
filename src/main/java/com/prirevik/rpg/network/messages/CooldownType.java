/*
 * Enumerates cooldown kinds; valuesCached hands out one shared array instead of the fresh copy
 * values() makes.
 */
package com.prirevik.rpg.network.messages;

public enum CooldownType {
	DEFAULT,
	FIGHT_PIT_ATTACK,
	THE_SUMMIT_ATTACK,
	THE_CAVES_ATTACK,
	CHALLENGES_MAGIC_ATTACK,
	CHALLENGES_PHYSICAL_ATTACK,
	CHALLENGES_DRAGON_ATTACK,
	COLISEUM_ATTACK,
	WAR_OPT_OUT;
	private static CooldownType[] values = values();
	public static CooldownType[] valuesCached() {
		return values;
	}
}
