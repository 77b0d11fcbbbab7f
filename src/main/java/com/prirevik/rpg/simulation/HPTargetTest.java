/*
 * Target filter that passes targets whose HP is strictly above a threshold.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Passes targets whose HP is above a value.
 */
public class HPTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private float above;

    public static HPTargetTest createAboveTest(int hp) {
        HPTargetTest test = obtain(HPTargetTest.class);
        // Example: createAboveTest(0) passes only targets with HP above zero, since the test uses
        // >.
        test.above = hp;
        return test;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        return target.getHP() > this.above;
    }
}
