package com.prirevik.rpg.game.buff;

/**
 * Stays when the buffs of its entity are cleared.
 */
public interface IUnclearableBuff extends IBuff {

}
