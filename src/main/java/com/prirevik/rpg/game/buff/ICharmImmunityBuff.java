package com.prirevik.rpg.game.buff;

/**
 * Its entity cannot be charmed.
 */
public interface ICharmImmunityBuff extends IBuff {

}
