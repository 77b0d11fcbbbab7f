/*
 * Lists the emblem type constants in a fixed declaration order. One shared copy of values() is
 * kept so lookups avoid allocating a new array on each call.
 */
package com.prirevik.rpg.network.messages;

public enum GuildEmblemType {
	LUCKY_ORCS_FOOT, FLIPPANT_MISSLE, ATTACK_OF_RIDICULE, PROFANE_STORM, BLUNT_FORCE_TRAUMA, AWKWARD_SILENCE, PUNCH_OUT, HUNGER_PAIN, FEAR_OF_THE_GODS, EVANGELIZE, AGGRAVATED_ASSAULT, AGGRESSIVE_ARMOR, ALE_JITSU, BEACON, BLINDING_LIGHT, BOCK_JITSU, BOMBARDMENT, BRASS_KNUCKLES, BROS_BEFORE_FOES, BUST_A_MOVE, CANNONBALLER, DANCING_DEVIL, FREQUENCY_MODULATION, GET_ON_UP, GRRL_POWER, HEART_OF_STONE, ILLUMINATE, IMPALE, PAPER_CROWN, FREE_MANS_CROWBAR, MY_FIRST_SHIELD, RUBBER_VEST, ENCHANTED_ELBOW_PADS, GOBLIN_GROG, FOAM_FINGER, STOLEN_SNEAKERS, BIT_O_NIP, LOADED_DIE, FINE_BRIE, STICK_ON_MOUSTACHE, SNAZZY_VEST, CHUNKY_FEMUR, GOBLIN_WHACKER, BLOODY_BAT, SWASH_BUCKLER, BESSIES_BANE;

	/**
	 * The same array instance is returned on every call, so a caller writing into it changes what
	 * all later valuesCached callers see.
	 */
	private static GuildEmblemType[] values = GuildEmblemType.values();

	/**
	 * Returns a cached values array to avoid array allocation.
	 * 
	 * @return a cached enum array
	 */
	public static GuildEmblemType[] valuesCached() {
		return values;
	}
}
