package com.prirevik.rpg.game.objects;

/**
 * A combat scene holding the entities of one fight.
 */
public interface IScene {
}
