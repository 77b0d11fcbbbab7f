package com.prirevik.rpg.game.buff;

/**
 * Its entity takes no damage.
 */
public interface IInvincible extends IBuff {

}
