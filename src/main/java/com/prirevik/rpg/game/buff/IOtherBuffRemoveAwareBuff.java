package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Sees each other buff removed from its entity.
 */
public interface IOtherBuffRemoveAwareBuff extends IBuff {
    /**
     * Called with the entity and the buff that was just taken off it.
     */
    void onOtherBuffRemove(Entity entity, IBuff buff);
}
