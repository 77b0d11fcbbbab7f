package com.prirevik.rpg.game.objects;

/**
 * One bonus of a rune.
 */
public interface IRuneBonus {
}
