package com.prirevik.rpg.game.data.display;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit particles keyed by the caster's animation mapping state ("DEFAULT" for the plain look).
 */
public class MultiMappedParticleHitData {
    /**
     * One entry per state name; HashMap also accepts a null state as a key.
     */
    private final Map<String, MultiParticleHitData> particles = new HashMap<String, MultiParticleHitData>();

    public MultiMappedParticleHitData() {
    }

    /**
     * Wraps single-variant data as the "DEFAULT" state.
     */
    public MultiMappedParticleHitData(MultiParticleHitData defaultParticles) {
        addParticles("DEFAULT", defaultParticles);
    }

    /**
     * Registering a state again replaces its earlier data rather than merging the two particle
     * lists.
     */
    public void addParticles(String state, MultiParticleHitData data) {
        particles.put(state, data);
    }

    /**
     * Returns null when nothing is registered for the state.
     */
    public MultiParticleHitData getParticles(String state) {
        return particles.get(state);
    }
}
