package com.prirevik.rpg.game.data.war;

/**
 * The colours of a hero tag icon.
 */
public enum TagColor {
    /**
     * Both the attacker and defender colours start as WHITE.
     */
    WHITE,
    GREEN,
    RED;
}
