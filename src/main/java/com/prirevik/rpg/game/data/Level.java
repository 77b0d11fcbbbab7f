package com.prirevik.rpg.game.data;

/**
 * Table row keys by level number.
 */
public enum Level {
}
