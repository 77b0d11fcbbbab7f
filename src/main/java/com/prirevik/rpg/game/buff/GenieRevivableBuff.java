package com.prirevik.rpg.game.buff;

/**
 * The Genie can come back once after it dies while it has this buff.
 */
public class GenieRevivableBuff extends SimpleDurationBuff implements IUnclearableBuff {
}
