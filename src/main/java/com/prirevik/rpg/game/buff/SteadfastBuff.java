package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be knocked back or staggered while it lasts.
 */
public class SteadfastBuff extends SimpleDurationBuff implements ISteadfast {
}
