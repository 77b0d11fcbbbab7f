package com.prirevik.rpg.game.objects;

/**
 * Makes the entities of one kind for a scene.
 */
public abstract class EntityFactory<T extends Entity> {

    /** A new entity in the given scene. */
    public abstract T create(IScene scene);
}
