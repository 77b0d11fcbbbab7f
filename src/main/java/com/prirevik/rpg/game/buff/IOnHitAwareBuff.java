package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * Told when its entity hits a target.
 */
public interface IOnHitAwareBuff extends IBuff {
    /**
     * Called after a hit, with the hitting entity, its target and the damage.
     */
    void onHit(Entity source, Entity target, DamageSource damageSource);
}
