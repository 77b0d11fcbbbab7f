package com.prirevik.rpg.game.objects;

/**
 * Anything that takes part in a combat scene.
 */
public interface IEntity {
}
