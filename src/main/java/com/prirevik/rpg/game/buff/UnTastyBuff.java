package com.prirevik.rpg.game.buff;

/**
 * Keeps a unit from being found tasty by the Greedy Dragon.
 */
public class UnTastyBuff extends SimpleDurationBuff {
}
