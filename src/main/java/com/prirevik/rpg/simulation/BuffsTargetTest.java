/*
 * Target filter that rejects a target carrying any of a list of buff types. It holds its own copy
 * of the list, so the caller's array can change afterwards without effect.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Passes targets that have none of several buff types.
 */
public class BuffsTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private final Array<Class> buffTypes = new Array<>();

    @SuppressWarnings("rawtypes")
    public static BuffsTargetTest doesNotHaveAnyBuffs(Array<Class> buffTypes) {
        BuffsTargetTest test = obtain(BuffsTargetTest.class);
        // Cleared first so the list holds only the given types, whatever the instance held before.
        test.buffTypes.clear();
        test.buffTypes.addAll(buffTypes);
        return test;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean canTarget(Entity source, Entity target) {
        // Stops at the first type found. With an empty list every target passes.
        for (int i = 0; i < this.buffTypes.size; ++i) {
            if (target.hasBuff((Class<? extends IBuff>) this.buffTypes.get(i))) {
                return false;
            }
        }
        return true;
    }
}
