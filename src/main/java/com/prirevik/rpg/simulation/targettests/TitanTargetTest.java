/*
 * Pooled target test that accepts a target only when its titan status matches the flag set by
 * isTitan or isNotTitan. A unit counts as a titan when its data is a TitanBuffUnitData.
 */
package com.prirevik.rpg.simulation.targettests;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.TitanBuffUnitData;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;

/**
 * Checks to see if a unit is, or isn't a titan.
 * 
 * Uses the {@link TitanBuffUnitData} as a generic indicator of a "titan".
 */
public class TitanTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {

    private boolean isTitan;
    
    public TitanTargetTest() {
    }
    
    public static TitanTargetTest isNotTitan()
    {
        // Each factory sets the flag on the pooled instance it obtains, so a reused test carries
        // no old value.
        TitanTargetTest test = obtain(TitanTargetTest.class);
        test.isTitan = false;
        return test;
    }
    
    public static TitanTargetTest isTitan()
    {
        TitanTargetTest test = obtain(TitanTargetTest.class);
        test.isTitan = true;
        return test;
    }
    
    private static boolean isTitan(Entity target) {
        boolean isTitan = false;
        // Entities that are not Units never count as titans, so they pass isNotTitan and fail
        // isTitan.
        if (target instanceof Unit) {
            Unit unit = (Unit) target;
            isTitan = unit.getData() instanceof TitanBuffUnitData;
        }
        return isTitan;
    }

    @Override
    public boolean canTarget(Entity source, Entity targetData) {
        return isTitan == isTitan(targetData);
    }

}
