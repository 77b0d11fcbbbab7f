package com.prirevik.rpg.game.buff;

/**
 * Charms its unit: it fights for the other side while it lasts.
 */
public class CharmedBuff extends SimpleDurationBuff implements ICharmed, IDebuff, IDisableBuff, ISwitchTeamBuff {
}
