/*
 * Collects the particle effects of one hit in the order they are added. addParticle returns this
 * so calls can chain, and getParticles hands out the live array rather than a copy.
 */
package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.utils.Array;

/**
 * The particle effects spawned together for one hit.
 */
public class MultiParticleHitData {
    private final Array<ParticleHitData> particles = new Array<ParticleHitData>();

    public MultiParticleHitData(ParticleHitData... particles) {
        this.particles.addAll(particles);
    }

    public MultiParticleHitData addParticle(ParticleHitData particle) {
        particles.add(particle);
        return this;
    }

    public Array<ParticleHitData> getParticles() {
        return particles;
    }
}
