package com.prirevik.rpg.game.objects;

/**
 * Boolean flags for the scene.
 */
public enum SceneFlag {
    DEFENDERS_GREEN_EYES,
    DEFENDERS_ACTIVES_FREEZE,
    ATTACKERS_ACTIVES_FREEZE,
    TEMPLE_SHADOW,
    ONLY_IDLE_AI,
    DONT_FADE_ON_REMOVE,
    DONT_SKEW_WORLD,
}
