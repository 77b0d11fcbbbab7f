package com.prirevik.rpg.game.objects;

/**
 * Told when entities join, leave, die in or move about a scene, and when a unit's look must be rebuilt or dropped.
 */
public interface ISceneListener {

    void entityAdded(IEntity entity);

    void entityRemoved(IEntity entity);

    void entityDestroyed(IEntity entity);

    void entityMoved(IEntity entity);

    void unitCostumeRefresh(IEntity entity);

    void unitRemoveRendering(IEntity entity);
}
