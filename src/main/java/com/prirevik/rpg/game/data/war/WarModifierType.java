package com.prirevik.rpg.game.data.war;

/**
 * The war modifiers, read from the modifier tables by name.
 */
public enum WarModifierType {
}
