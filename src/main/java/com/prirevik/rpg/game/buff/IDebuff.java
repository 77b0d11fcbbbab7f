package com.prirevik.rpg.game.buff;

/**
 * A harmful buff.
 */
public interface IDebuff extends IBuff {

}
