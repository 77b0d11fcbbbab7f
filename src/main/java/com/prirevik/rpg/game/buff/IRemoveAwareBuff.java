package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when it is removed from an entity.
 */
public interface IRemoveAwareBuff extends IBuff {
    /**
     * Called with the entity the buff is being removed from.
     */
    void onRemove(Entity entity);
}
