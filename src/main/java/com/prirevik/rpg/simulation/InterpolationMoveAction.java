package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;

/**
 * Moves its entity in a straight line to a position over a fixed time, whatever its speed.
 */
public class InterpolationMoveAction extends TimedAction<Entity> {
    protected final Vector3 start = new Vector3();
    protected final Vector3 end = new Vector3();
    protected boolean playMoveAction;

    @Override
    protected void onBegin() {
        super.onBegin();
        this.start.set(this.obj.getPosition());
        if (this.playMoveAction && this.obj instanceof Unit) {
            ((Unit) this.obj).setMoving(true);
        }
    }

    @Override
    protected void apply(float percent) {
        this.obj.setPosition(this.start.x + (this.end.x - this.start.x) * percent, this.start.y + (this.end.y - this.start.y) * percent,
                this.start.z + (this.end.z - this.start.z) * percent);
        if (percent >= 1.0f && this.playMoveAction && this.obj instanceof Unit) {
            ((Unit) this.obj).setMoving(false);
        }
    }

    /** Whether the entity plays its walk while it moves. */
    public InterpolationMoveAction setPlayMoveAction(boolean playMoveAction) {
        this.playMoveAction = playMoveAction;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.playMoveAction = false;
    }
}
