package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Changes the health its entity steals; returns the new amount.
 */
public interface IOnLifeSteal extends IBuff {
    /**
     * Returns the health to steal; returning amount unchanged leaves the steal as it was.
     */
    float onLifeSteal(Entity source, Entity target, float amount);
}
