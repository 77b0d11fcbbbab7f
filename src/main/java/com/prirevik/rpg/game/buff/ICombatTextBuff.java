package com.prirevik.rpg.game.buff;

/**
 * Shows a combat text when it is added.
 */
public interface ICombatTextBuff extends IBuff {
    Object getCombatText();
}
