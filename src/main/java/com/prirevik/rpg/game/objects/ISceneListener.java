package com.prirevik.rpg.game.objects;

/**
 * Told of changes in a scene.
 */
public interface ISceneListener {
}
