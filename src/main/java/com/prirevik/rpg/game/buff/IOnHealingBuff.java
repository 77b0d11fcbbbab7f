package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Changes healing its entity gives; returns the new amount.
 */
public interface IOnHealingBuff extends IBuff {
    /**
     * Same as IOnHealedBuff, but applied on the healer's side of the heal.
     */
    float onHeal(Entity source, Entity target, DamageSource healSource, float amount);
}
