/*
 * Links a landed projectile, which is the event source, to the entity it landed on. The target
 * stays null when none is passed or set.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;

/**
 * A projectile (the source) landed, on its target object if it had one.
 */
public class ProjectileLandEvent extends Event {
    private Projectile source;
    /**
     * May be null for a projectile that landed without a target object, so listeners must check it
     * before use.
     */
    private Entity targetObj;

    public ProjectileLandEvent() {
    }

    public ProjectileLandEvent(Projectile source, Entity targetObj) {
        this.source = source;
        this.targetObj = targetObj;
    }

    public Projectile getSource() {
        return this.source;
    }

    public Entity getTargetObj() {
        return this.targetObj;
    }

    public ProjectileLandEvent setSource(Projectile source) {
        this.source = source;
        return this;
    }

    public ProjectileLandEvent setTargetObj(Entity targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    @Override
    public Object getEventSource() {
        return this.source;
    }

    @Override
    public void reset() {
        super.reset();
        // Drops both references after the base class's reset.
        this.source = null;
        this.targetObj = null;
    }
}
