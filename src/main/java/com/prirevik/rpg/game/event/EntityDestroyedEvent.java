package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;

/**
 * The source entity destroyed the target (for example a projectile or an environment entity).
 */
public class EntityDestroyedEvent extends EntityEvent {
    /**
     * The destroyer is the source, so a source listener on the destroyed entity does not hear
     * this.
     */
    private Entity target;

    public Entity getTarget() {
        return this.target;
    }

    public EntityDestroyedEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.target = null;
    }
}
