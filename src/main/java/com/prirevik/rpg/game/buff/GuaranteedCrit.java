package com.prirevik.rpg.game.buff;

/**
 * Every attack of its unit that can crit does.
 */
public class GuaranteedCrit extends SimpleDurationBuff {
}
