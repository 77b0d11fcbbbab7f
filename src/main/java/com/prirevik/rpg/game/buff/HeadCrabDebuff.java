package com.prirevik.rpg.game.buff;

/**
 * A head crab sits on its unit: it cannot act, and it cannot be possessed meanwhile.
 */
public class HeadCrabDebuff extends SimpleDurationBuff implements IDebuff, IDisableBuff, IStunBuff {
}
