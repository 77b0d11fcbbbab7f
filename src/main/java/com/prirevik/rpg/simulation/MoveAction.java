/*
 * Steps its entity towards targetPos on each update at its speed, so the time taken depends on the
 * distance; entities that are not units move at 100 units per second. On the step that reaches the
 * target, it snaps there, lowers the unit's moving flag and finishes, passing on the part of the
 * update it did not use.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;

/**
 * Walks its entity to a target position at the entity's move speed (units per second), playing
 * its walk animation.
 */
public class MoveAction extends SimAction<Entity> {
    protected final Vector3 targetPos = new Vector3();
    protected float moveMultiplier = 1.0f;

    public Vector3 getTargetPos() {
        return this.targetPos;
    }

    protected float getSpeed() {
        return (this.obj instanceof Unit ? ((Unit) this.obj).getMoveSpeed() : 100.0f) * this.moveMultiplier;
    }

    /** Multiplies the entity's move speed for this move. */
    public MoveAction setMoveMultiplier(float moveMultiplier) {
        this.moveMultiplier = moveMultiplier;
        return this;
    }

    @Override
    protected void onBegin() {
        if (this.obj instanceof Unit) {
            ((Unit) this.obj).setMoving(true);
        }
    }

    @Override
    public void update(long delta) {
        Vector3 pos = this.obj.getPosition();
        float dx = this.targetPos.x - pos.x;
        float dy = this.targetPos.y - pos.y;
        float dz = this.targetPos.z - pos.z;
        float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Speed is per second and delta is in ms; e.g. speed 200 and delta 50 give a step of 10.
        float step = getSpeed() * delta / 1000.0f;
        if (dist <= step || dist == 0) {
            this.obj.setPosition(this.targetPos.x, this.targetPos.y, this.targetPos.z);
            if (this.obj instanceof Unit) {
                ((Unit) this.obj).setMoving(false);
            }
            // This is the time spent reaching the target: dist 4 with step 10 over 50 ms uses 20
            // ms and leaves 30 for the next action. With zero speed, the whole delta counts as
            // used.
            long used = step > 0 ? (long) (delta * (dist / step)) : delta;
            finish(delta - used);
            return;
        }
        float f = step / dist;
        this.obj.setPosition(pos.x + dx * f, pos.y + dy * f, pos.z + dz * f);
    }

    @Override
    public void reset() {
        super.reset();
        this.targetPos.setZero();
        this.moveMultiplier = 1.0f;
    }
}
