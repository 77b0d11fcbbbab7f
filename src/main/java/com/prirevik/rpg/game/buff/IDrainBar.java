package com.prirevik.rpg.game.buff;

/**
 * Shows a draining bar over its entity.
 */
public interface IDrainBar extends IBuff {

}
