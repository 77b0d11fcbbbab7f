/*
 * Moves its entity from where it stands when the action begins to end, over the duration
 * TimedAction counts. Each update sends the linear share of time through the easing and places the
 * entity on the line between start and end. With playMoveAction, a unit's moving flag goes up at
 * begin and down on the final step.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Interpolation;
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
    protected Interpolation interpolator = Interpolation.linear;

    @Override
    protected void onBegin() {
        super.onBegin();
        // Start is taken at begin, not when the action is made, so a move queued behind others
        // leaves from wherever they put the entity.
        this.start.set(this.obj.getPosition());
        if (this.playMoveAction && this.obj instanceof Unit) {
            ((Unit) this.obj).setMoving(true);
        }
    }

    @Override
    protected void apply(float linearPercent) {
        // E.g. start x 0, end x 100, linear share 0.5: linear easing gives 0.5, so x becomes 50.
        float percent = this.interpolator.apply(linearPercent);
        this.obj.setPosition(this.start.x + (this.end.x - this.start.x) * percent, this.start.y + (this.end.y - this.start.y) * percent,
                this.start.z + (this.end.z - this.start.z) * percent);
        if (linearPercent >= 1.0f && this.playMoveAction && this.obj instanceof Unit) {
            ((Unit) this.obj).setMoving(false);
        }
    }

    /** The easing of the move (linear by default). */
    public InterpolationMoveAction setInterpolator(Interpolation interpolator) {
        this.interpolator = interpolator != null ? interpolator : Interpolation.linear;
        return this;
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
        this.interpolator = Interpolation.linear;
    }
}
