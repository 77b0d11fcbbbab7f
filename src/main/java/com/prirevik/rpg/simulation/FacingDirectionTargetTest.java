/*
 * Target filter on whether AIHelper.inFront finds the target in front of the source. A target
 * passes when that answer equals inFront.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;

/**
 * Passes targets on the side the source faces (or behind it).
 */
public class FacingDirectionTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private boolean inFront;

    /**
     * Sets inFront explicitly, since the instance comes from obtain.
     */
    public static FacingDirectionTargetTest createInFrontTest() {
        FacingDirectionTargetTest test = obtain(FacingDirectionTargetTest.class);
        test.inFront = true;
        return test;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        return AIHelper.inFront(source, target) == this.inFront;
    }
}
