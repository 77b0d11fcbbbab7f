/*
 * Target filter on one hero tag, checked through TagTest.unitHasTag. hasTag picks whether the tag
 * is required or forbidden.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.HeroTag;

/**
 * Passes units with (or without) the hero tag a skill targets; a null tag passes everything.
 */
public class HeroTagTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {
    private HeroTag tag;
    private boolean hasTag;

    public static HeroTagTargetTest create(HeroTag tag) {
        // Same as HasTag: the tag is required.
        return HasTag(tag);
    }

    public static HeroTagTargetTest HasTag(HeroTag tag) {
        HeroTagTargetTest test = obtain(HeroTagTargetTest.class);
        test.tag = tag;
        test.hasTag = true;
        return test;
    }

    public static HeroTagTargetTest notHasTag(HeroTag tag) {
        // Reuses HasTag to get and fill the instance, then flips hasTag.
        HeroTagTargetTest test = HasTag(tag);
        test.hasTag = false;
        return test;
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        // A null tag passes every target in both modes, before hasTag is looked at.
        if (this.tag == null) {
            return true;
        }
        return TagTest.unitHasTag(target, this.tag) == this.hasTag;
    }
}
