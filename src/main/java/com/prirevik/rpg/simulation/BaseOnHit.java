package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * An on-hit effect that does nothing by itself; subclasses override trigger.
 */
public class BaseOnHit implements IOnHit {
    /**
     * Does nothing for any input, a null target included.
     */
    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
    }
}
