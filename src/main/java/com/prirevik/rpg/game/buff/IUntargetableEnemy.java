package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be targeted by enemies.
 */
public interface IUntargetableEnemy extends IBuff {

}
