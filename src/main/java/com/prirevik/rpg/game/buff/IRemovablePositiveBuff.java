package com.prirevik.rpg.game.buff;

/**
 * A positive buff that can be removed by enemies.
 */
public interface IRemovablePositiveBuff extends IBuff {

}
