package com.prirevik.rpg.game.buff;

/**
 * Its entity is shunned by its allies.
 */
public interface IPariah extends IBuff {

}
