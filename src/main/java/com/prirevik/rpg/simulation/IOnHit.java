package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * An effect that runs when damage of a DamageSource hits (or is dodged by) a target.
 */
public interface IOnHit {
    /**
     * Implementations check target for null before using it.
     */
    void trigger(Entity source, Entity target, DamageSource damageSource);
}
