package com.prirevik.rpg.game.buff;

/**
 * Damage over time.
 */
public interface IDOTBuff extends IBuff {

}
