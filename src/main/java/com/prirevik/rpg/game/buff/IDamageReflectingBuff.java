package com.prirevik.rpg.game.buff;

/**
 * Reflects damage.
 */
public interface IDamageReflectingBuff extends IBuff {

}
