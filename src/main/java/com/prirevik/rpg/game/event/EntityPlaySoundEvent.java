/*
 * Holds a sound name and volume for the source entity; setters chain, and reset nulls the name and
 * zeroes the volume so a reused instance carries nothing stale.
 */
package com.prirevik.rpg.game.event;

/**
 * Asks for a sound to be played at the source entity.
 */
public class EntityPlaySoundEvent extends EntityEvent {
    private String soundName;
    private float volume;

    public String getSoundName() {
        return this.soundName;
    }

    public float getVolume() {
        return this.volume;
    }

    public EntityPlaySoundEvent setSoundName(String soundName) {
        this.soundName = soundName;
        return this;
    }

    public EntityPlaySoundEvent setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.soundName = null;
        this.volume = 0;
    }
}
