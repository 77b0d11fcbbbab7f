package com.prirevik.rpg.game.buff;

/**
 * Its entity takes no debuffs.
 */
public interface IDebuffImmune extends IBuff {

}
