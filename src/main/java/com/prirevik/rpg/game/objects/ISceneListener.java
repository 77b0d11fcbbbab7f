package com.prirevik.rpg.game.objects;

/**
 * Told when entities join or leave a scene, and when a unit's look must be rebuilt or dropped.
 */
public interface ISceneListener {

    void entityAdded(IEntity entity);

    void entityRemoved(IEntity entity);

    void unitCostumeRefresh(IEntity entity);

    void unitRemoveRendering(IEntity entity);
}
