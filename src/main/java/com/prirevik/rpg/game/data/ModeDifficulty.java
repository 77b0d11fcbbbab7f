package com.prirevik.rpg.game.data;

/**
 * The difficulty tiers of the difficulty game modes.
 */
public enum ModeDifficulty {
}
