/*
 * Display modes a narrator can have, set through Narrator.setState.
 */
package com.prirevik.rpg.game.tutorial;

public enum NarratorState {
	NORMAL,
	TAP_TO_CONTINUE,
	DEEMPHASISED
}
