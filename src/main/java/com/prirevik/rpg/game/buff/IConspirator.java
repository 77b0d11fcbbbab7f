package com.prirevik.rpg.game.buff;

/**
 * Its entity counts as an enemy conspirator to allies.
 */
public interface IConspirator extends IBuff {

}
