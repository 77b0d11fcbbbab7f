package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be knocked back or staggered.
 */
public interface ISteadfast extends IBuff {

}
