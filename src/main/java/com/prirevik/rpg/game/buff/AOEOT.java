package com.prirevik.rpg.game.buff;

/**
 * Area effect over time: a ticking buff whose subclasses hit everything around the entity, with
 * the damage falling off towards the edge of the area.
 */
public class AOEOT extends SimpleIntervalBuff {

    /** The share of the damage a target at the edge of the area takes (1 = no falloff). */
    protected float getDamageRatioAtMaxDistance() {
        return 1.0f;
    }
}
