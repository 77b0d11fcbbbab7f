package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Changes healing its entity receives; returns the new amount.
 */
public interface IOnHealedBuff extends IBuff {
    /**
     * Returns the healing to apply; returning amount unchanged leaves the heal as it was.
     */
    float onHeal(Entity source, Entity target, DamageSource healSource, float amount);
}
