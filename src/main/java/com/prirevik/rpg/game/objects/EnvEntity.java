package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.network.messages.ItemType;

/**
 * A decorative, animated element of a combat background, or of a skill's scenery: it takes part
 * in the scene's updates and actions but cannot be targeted or hurt.
 */
public class EnvEntity extends Entity {

    private final EnvEntityType type;
    /**
     * Stays DEFAULT, since nothing here changes it.
     */
    private ItemType skin = ItemType.DEFAULT;
    /**
     * Removable by default; setIsRemovable(false) keeps the element through a clear.
     */
    private boolean removable = true;
    /**
     * Only the particle constructor sets this; it is null otherwise.
     */
    private ParticleType particleType;

    public EnvEntity(EnvEntityType type) {
        this.type = type;
    }

    /** An element that only shows the given particle effect. */
    public EnvEntity(ParticleType particleType) {
        this.type = EnvEntityType.PARTICLE_EFFECT;
        this.particleType = particleType;
    }

    public EnvEntityType getType() { return type; }

    public ItemType getSkin() { return skin; }

    /** Whether clearing the scene's elements removes this one. */
    public boolean isRemovable() { return removable; }

    public void setIsRemovable(boolean removable) { this.removable = removable; }

    /** The particle effect a PARTICLE_EFFECT element shows. */
    public ParticleType getParticleType() { return particleType; }

    /**
     * Zero, as the element has no health.
     */
    @Override
    public int getMaxHP() { return 0; }
}
