package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.display.VFXUtil.HIT_LOCATION;

/**
 * One particle effect spawned on a hit, where it is placed, and how long it runs. A negative
 * duration lets the effect remove itself when it completes; a positive one (milliseconds) keeps
 * it for that long. As a single hit it is also a one-element {@link MultiParticleHitData}.
 */
public class ParticleHitData extends MultiParticleHitData {
    private final ParticleType particleType;
    public final HIT_LOCATION position;
    public final long duration;
    public final boolean removeOnCompletion;
    /**
     * The only mutable field; it stays null until a caller sets it.
     */
    public Vector3 offset;

    public ParticleHitData(ParticleType particleType, HIT_LOCATION position) {
        this(particleType, position, -1);
    }

    public ParticleHitData(ParticleType particleType, HIT_LOCATION position, long duration) {
        this.particleType = particleType;
        this.position = position;
        this.duration = duration;
        // Zero is not negative, so a duration of 0 is treated as timed and is not removed on
        // completion.
        this.removeOnCompletion = duration < 0;
        // Adds itself as its only particle, so getParticles returns a one-element array holding
        // this object.
        addParticle(this);
    }

    public ParticleType getParticleType() {
        return particleType;
    }
}
