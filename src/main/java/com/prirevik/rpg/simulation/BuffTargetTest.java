/*
 * Target filter on a single buff type. It passes targets whose having that buff matches mustHave,
 * so one class serves both the required and the forbidden case.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Passes targets that have (or do not have) a buff of a type.
 */
public class BuffTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private Class<? extends IBuff> buffType;
    private boolean mustHave;

    public static BuffTargetTest doesNotHaveBuff(Class<? extends IBuff> buffType) {
        BuffTargetTest test = obtain(BuffTargetTest.class);
        test.buffType = buffType;
        test.mustHave = false;
        return test;
    }

    public static BuffTargetTest hasBuff(Class<? extends IBuff> buffType) {
        // Reuses doesNotHaveBuff to get and fill the instance, then flips mustHave.
        BuffTargetTest test = doesNotHaveBuff(buffType);
        test.mustHave = true;
        return test;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        // Example: with mustHave false, a target without the buff gives false == false, so it
        // passes.
        return target.hasBuff(this.buffType) == this.mustHave;
    }
}
