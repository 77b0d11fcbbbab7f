package com.prirevik.rpg.game.data.sound;

import com.prirevik.rpg.assets.Sounds;

/**
 * The sound a skill's hit plays, and how often: every hit (NORMAL), once for all targets of a
 * splash (SPLASH), or spaced out over a damage-over-time effect (DOT).
 */
public class SoundData {
    public enum SoundType {
        NORMAL,
        SPLASH,
        DOT
    }

    private final Sounds sound;
    private final SoundType soundType;

    /**
     * Neither argument is checked, so a null sound or a null type is stored as given.
     */
    public SoundData(Sounds sound, SoundType soundType) {
        this.sound = sound;
        this.soundType = soundType;
    }

    public Sounds getSound() {
        return sound;
    }

    public SoundType getSoundType() {
        return soundType;
    }
}
