/*
 * Without a center, the test compares AIHelper's range between source and target with the radius.
 * With a center, it compares the target's ground-plane distance from that point.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;

/**
 * Passes targets within a radius (in the ground plane) of the source, or of a given point.
 */
public class RadiusTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private float radius;
    private final Vector3 center = new Vector3();
    private boolean useCenter;

    public static RadiusTargetTest create(float radius) {
        RadiusTargetTest test = obtain(RadiusTargetTest.class);
        test.radius = radius;
        test.useCenter = false;
        return test;
    }

    public static RadiusTargetTest create(Vector3 center, float radius) {
        RadiusTargetTest test = create(radius);
        test.center.set(center);
        test.useCenter = true;
        return test;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        if (!this.useCenter) {
            return AIHelper.getRange(source, target) <= this.radius;
        }
        Vector3 pos = target.getPosition();
        float dx = pos.x - this.center.x;
        float dy = pos.y - this.center.y;
        // Comparing squared distances avoids a square root; e.g. radius 5 passes a target offset 3
        // along x and 4 along y (9 + 16 = 25), and any z offset is ignored.
        return dx * dx + dy * dy <= this.radius * this.radius;
    }
}
