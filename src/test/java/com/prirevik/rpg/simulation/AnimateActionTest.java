/*
 * Checks how AnimateAction finishes on a unit built by CombatFixture: a looped animation ends
 * after its loop count, a loop count of Integer.MAX_VALUE keeps it running, and a unit without a
 * skeleton finishes at once.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnimateActionTest {

    @Test
    public void loopedAnimationEndsAfterItsLoopCount() {
        Unit unit = CombatFixture.unit(CombatFixture.scene(), UnitType.BARDBARIAN, 1, 0f);
        // Converts the clip's length in seconds to milliseconds of game time, divided by the
        // unit's speed multiplier as CombatFixture.advance scales it; 0.8 s at a multiplier of 2
        // gives 400 ms.
        long length = (long) (unit.getAnimationElement().getAnimationLength("attack") * 1000f / unit.getAnimateSpeedMultiplier());
        assertTrue(length > 100L);

        AnimateAction loops = ActionPool.createAnimateAction(unit, "attack", 3, true);
        loops.begin();
        // This is 50 ms short of three full plays; the next 100 ms crosses the end of the third
        // play.
        loops.update(3 * length - 50L);
        assertFalse(loops.isComplete());
        loops.update(100L);
        assertTrue("three plays, then done", loops.isComplete());

        AnimateAction forever = ActionPool.createAnimateAction(unit, "attack", Integer.MAX_VALUE, true);
        forever.begin();
        forever.update(1000000000L);
        assertFalse(forever.isComplete());

        // A bare Unit that was never given an animation element completes on its first update.
        AnimateAction noSkeleton = ActionPool.createAnimateAction(new Unit(), "attack", 1, false);
        noSkeleton.begin();
        noSkeleton.update(1L);
        assertTrue(noSkeleton.isComplete());
    }
}
