package com.prirevik.rpg.game.buff;

/**
 * Its entity dies the normal way even with a special death.
 */
public interface IIgnoreSpecialDeathBuff extends IBuff {

}
