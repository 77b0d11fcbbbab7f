package com.prirevik.rpg.game.buff;

/**
 * Silences its unit: it cannot use its active skill while it lasts.
 */
public class SilenceBuff extends SimpleDurationBuff implements IDebuff, IDisableBuff, IDisableActiveSkillBuff {
}
