package com.prirevik.rpg.game.buff;

/**
 * Marks a unit for the Last Defender's finishing strikes.
 */
public class KillMarkDebuff extends SimpleDurationBuff implements IDebuff {
}
