package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Flies a projectile entity at a velocity (units per second) until it is completed.
 */
public class ProjectileAction extends SimAction<Entity> {
    /** The extra distance at which a projectile counts as arrived. */
    public static final float FUDGE_FACTOR = 10.0f;

    protected final Vector3 velocity = new Vector3();

    /** Ends the flight; hit tells whether it ended on its target. */
    public void completeAction(boolean hit) {
        finish(0);
    }

    public Vector3 getVelocity() {
        return this.velocity;
    }

    @Override
    public void reset() {
        super.reset();
        this.velocity.setZero();
    }

    @Override
    public void update(long delta) {
        Vector3 pos = this.obj.getPosition();
        float t = delta / 1000.0f;
        this.obj.setPosition(pos.x + this.velocity.x * t, pos.y + this.velocity.y * t, pos.z + this.velocity.z * t);
    }
}
