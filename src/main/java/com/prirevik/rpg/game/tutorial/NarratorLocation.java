/*
 * Screen corners where a narrator can be placed.
 */
package com.prirevik.rpg.game.tutorial;

public enum NarratorLocation {
	LOWER_LEFT,
	LOWER_RIGHT,
	UPPER_LEFT,
	UPPER_RIGHT
}
