package com.prirevik.rpg.game.buff;

/**
 * Can be voided (removed) by void effects.
 */
public interface IVoidableBuff extends IBuff {

}
