package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Told when its entity dodges.
 */
public interface IDodgeAwareBuff extends IBuff {
    /**
     * entity is the one that dodged.
     */
    void onDodge(Entity entity);
}
