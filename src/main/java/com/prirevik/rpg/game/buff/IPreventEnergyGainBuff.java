package com.prirevik.rpg.game.buff;

/**
 * Its entity gains no energy.
 */
public interface IPreventEnergyGainBuff extends IBuff {

}
