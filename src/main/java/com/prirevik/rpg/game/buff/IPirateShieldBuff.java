package com.prirevik.rpg.game.buff;

/**
 * A shield from a pirate skill.
 */
public interface IPirateShieldBuff extends IBuff {

}
