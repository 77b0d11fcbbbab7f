package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be targeted by allies.
 */
public interface IUntargetableAlly extends IBuff {

}
