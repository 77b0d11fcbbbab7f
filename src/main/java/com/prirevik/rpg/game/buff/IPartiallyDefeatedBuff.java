package com.prirevik.rpg.game.buff;

/**
 * Its entity counts as defeated.
 */
public interface IPartiallyDefeatedBuff extends IBuff {

}
