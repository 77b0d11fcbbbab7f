package com.prirevik.rpg.game.data.item;

/**
 * Every stat a unit, item or rune can have.
 */
public enum StatType {
}
