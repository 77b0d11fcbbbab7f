package com.prirevik.rpg.game.objects;

/**
 * A rune the player owns.
 */
public interface IRune {
}
