package com.prirevik.rpg.game.data.rune;

/**
 * The runes' stats tables.
 */
public class RuneStats {
}
