package com.prirevik.rpg.game.buff;

/**
 * Keeps the Greedy Dragon steadfast while it eats.
 */
public class GreedyDragonSteadfastBuff extends SteadfastBuff {
}
