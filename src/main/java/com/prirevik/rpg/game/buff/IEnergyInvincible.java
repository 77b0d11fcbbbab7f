package com.prirevik.rpg.game.buff;

/**
 * Its entity loses no energy.
 */
public interface IEnergyInvincible extends IBuff {

}
