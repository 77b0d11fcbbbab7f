package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.simulation.IDamageProvider;

/**
 * Area effect over time: a ticking buff whose subclasses hit everything around the entity, with
 * the damage falling off towards the edge of the area.
 */
public class AOEOT extends SimpleIntervalBuff {
    protected IDamageProvider damageProvider;

    /**
     * Returns this cast to the AOEOT subclass the caller assigns it to, so setup calls can be
     * chained.
     */
    @SuppressWarnings("unchecked")
    public <T extends AOEOT> T initDamageProvider(IDamageProvider damageProvider) {
        this.damageProvider = damageProvider;
        return (T) this;
    }

    /** The share of the damage a target at the edge of the area takes (1 = no falloff). */
    protected float getDamageRatioAtMaxDistance() {
        return 1.0f;
    }
}
