package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;

/**
 * Passes summoned units (units made by another unit, their parent) or only the others.
 */
public class SummonTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private boolean summon;

    public static SummonTargetTest isNotSummon() {
        SummonTargetTest test = obtain(SummonTargetTest.class);
        test.summon = false;
        return test;
    }

    public static SummonTargetTest isSummon() {
        SummonTargetTest test = obtain(SummonTargetTest.class);
        test.summon = true;
        return test;
    }

    /** Whether the unit was summoned by another unit. */
    public static boolean isSummonUnitType(Unit unit) {
        // Any unit with a parent counts as summoned.
        return unit.getParent() != null;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        // Entities that are not units never count as summons, so isNotSummon passes them and
        // isSummon rejects them.
        boolean isSummon = target instanceof Unit && isSummonUnitType((Unit) target);
        return isSummon == this.summon;
    }
}
