/*
 * Records a knockback: the attacker is the inherited source, the target and distance are its own
 * fields, setters chain, and reset nulls and zeroes them for pool reuse.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;

/**
 * The attacker (the source) knocked the target back by distance.
 */
public class EntityKnockbackEvent extends EntityEvent {
    private Entity target;
    private float distance;

    public Entity getTarget() {
        return this.target;
    }

    public float getDistance() {
        return this.distance;
    }

    public EntityKnockbackEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    public EntityKnockbackEvent setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    /**
     * Returns the same entity as getSource, the one that caused the knockback.
     */
    public Entity getAttacker() {
        return getSource();
    }

    @Override
    public void reset() {
        super.reset();
        this.target = null;
        this.distance = 0;
    }
}
