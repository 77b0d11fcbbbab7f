package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be moved.
 */
public interface IImmovable extends IBuff {

}
