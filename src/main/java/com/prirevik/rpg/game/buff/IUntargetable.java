package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be targeted.
 */
public interface IUntargetable extends IBuff {

}
