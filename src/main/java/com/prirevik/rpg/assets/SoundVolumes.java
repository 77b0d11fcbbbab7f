package com.prirevik.rpg.assets;

import java.util.EnumMap;
import java.util.Map;

/**
 * The volume each sound plays at, where it is not 1: music plays under the effects, and the
 * main screen's ambient loops softer still.
 */
public class SoundVolumes {
    public static final float MUSIC_VOLUME = 0.7f;
    public static final float AMBIENT_VOLUME = 0.5f;

    public static final Map<Sounds, Float> SOUND_VOLUMES;

    static {
        SOUND_VOLUMES = new EnumMap<Sounds, Float>(Sounds.class);
        for (Sounds sound : Sounds.values()) {
            // Any sound whose name contains "music" plays at music volume. A sound not put in this
            // map plays at full volume.
            if (sound.name().contains("music")) {
                SOUND_VOLUMES.put(sound, MUSIC_VOLUME);
            }
        }
        // These are set after the loop, so they would win even if one of these names contained
        // "music".
        SOUND_VOLUMES.put(Sounds.main_screen_crickets, AMBIENT_VOLUME);
        SOUND_VOLUMES.put(Sounds.main_screen_big_fire, AMBIENT_VOLUME);
        SOUND_VOLUMES.put(Sounds.main_screen_small_fire, AMBIENT_VOLUME);
    }
}
