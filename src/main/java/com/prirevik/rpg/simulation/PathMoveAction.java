/*
 * Moves its entity along path, using TimedAction's linear share of the duration directly as the
 * spline parameter.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Moves its entity along a spline over a fixed time.
 */
public class PathMoveAction extends TimedAction<Entity> {
    protected BSpline<Vector3> path;
    private final Vector3 point = new Vector3();

    @Override
    protected void apply(float percent) {
        // With no path set, the entity stays put while the duration still runs out.
        if (this.path != null) {
            this.path.valueAt(this.point, percent);
            this.obj.setPosition(this.point.x, this.point.y, this.point.z);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.path = null;
    }
}
