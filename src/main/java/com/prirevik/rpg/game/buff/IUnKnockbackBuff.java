package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be knocked back.
 */
public interface IUnKnockbackBuff extends IBuff {

}
