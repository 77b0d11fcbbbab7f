package com.prirevik.rpg.game.objects;

/**
 * A tutorial act and the step the player reached in it.
 */
public interface IUserTutorialAct {
}
