package com.prirevik.rpg.assets;

import java.util.EnumMap;
import java.util.Map;

/**
 * The chance each sound plays when asked, where it is not certain: basic attack hits, which come
 * often and from many units at once, are skipped now and then.
 */
public class SoundProbabilities {
    public static final float ATTACK_HIT_PROBABILITY = 0.9f;

    public static final Map<Sounds, Float> SOUND_PROBABILITIES;

    static {
        SOUND_PROBABILITIES = new EnumMap<Sounds, Float>(Sounds.class);
        for (Sounds sound : Sounds.values()) {
            // Matching by name suffix means any sound ending in "_attack_hit" gets the skip chance
            // without being listed here.
            if (sound.name().endsWith("_attack_hit")) {
                SOUND_PROBABILITIES.put(sound, ATTACK_HIT_PROBABILITY);
            }
        }
    }
}
