package com.prirevik.rpg.game.data;

/**
 * An enum of Hero roles.
 *
 */
public enum HeroRole {

	/**
	 * NONE is the role for units without one.
	 */
	NONE,
	TANK,
	DPS,
	SUPPORT,
	CONTROL
	
}
