package com.prirevik.rpg.game.buff;

/**
 * Stuns its entity.
 */
public interface IStunBuff extends IBuff {

}
