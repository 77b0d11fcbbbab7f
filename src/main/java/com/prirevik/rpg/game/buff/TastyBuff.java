package com.prirevik.rpg.game.buff;

/**
 * Marks a unit the Greedy Dragon has found tasty.
 */
public class TastyBuff extends SimpleDurationBuff implements IDebuff {
}
