package com.prirevik.rpg.util;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool;

/**
 * One playing instance of a sound effect of a combat entity: the sound, the id of the instance,
 * and its volume, which tweens fade ({@link Accessor#VOLUME}).
 */
public class PlayingSound implements Pool.Poolable {
    public Sound sound;
    /**
     * -1 means no playing instance, the value libGDX's Sound.play returns on failure. While the id
     * is -1, setVolume only records the volume.
     */
    public long soundID = -1;
    public float volume;
    /** Set once a fade of this instance has begun. */
    public boolean fading;

    public void setVolume(float volume) {
        this.volume = volume;
        if (sound != null && soundID != -1) {
            sound.setVolume(soundID, volume);
        }
    }

    @Override
    public void reset() {
        // The pool reuses instances, so every field is cleared. A reused instance never changes
        // the volume of an earlier sound's id, and a new fade is not seen as already begun.
        sound = null;
        soundID = -1;
        volume = 0;
        fading = false;
    }

    /** Tweens a playing sound's volume; registered for PlayingSound with the tween engine. */
    public static class Accessor implements TweenAccessor<PlayingSound> {
        public static final int VOLUME = 1;

        @Override
        public int getValues(PlayingSound target, int tweenType, float[] returnValues) {
            // Only the volume is tweened, whatever the tween type. Returning 1 tells the engine
            // how many values are written.
            returnValues[0] = target.volume;
            return 1;
        }

        @Override
        public void setValues(PlayingSound target, int tweenType, float[] newValues) {
            target.setVolume(newValues[0]);
        }
    }
}
