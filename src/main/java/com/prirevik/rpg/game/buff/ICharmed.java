package com.prirevik.rpg.game.buff;

/**
 * Its entity is charmed and fights its own team.
 */
public interface ICharmed extends IBuff {

}
