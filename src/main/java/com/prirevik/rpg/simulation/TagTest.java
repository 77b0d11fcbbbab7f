package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;

/**
 * Passes units that have a hero tag (hasTag true) or lack it (hasTag false); entities that are no
 * units never have a tag.
 */
public class TagTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private HeroTag tag;
    private boolean hasTag;

    public static TagTest create(HeroTag tag, boolean hasTag) {
        TagTest test = obtain(TagTest.class);
        test.tag = tag;
        test.hasTag = hasTag;
        return test;
    }

    static boolean unitHasTag(Entity target, HeroTag tag) {
        // Always false for entities that are not units.
        return target instanceof Unit && UnitStats.hasTag(((Unit) target).getData().getType(), tag, target);
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        // With hasTag false, the test passes untagged units and every entity that is not a unit.
        return unitHasTag(target, this.tag) == this.hasTag;
    }
}
