package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when it is added to an entity.
 */
public interface IAddAwareBuff extends IBuff {
    /**
     * entity is the one the buff was added to.
     */
    void onAdd(Entity entity);
}
