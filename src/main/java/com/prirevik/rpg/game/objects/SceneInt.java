/*
 * Names scene-wide integer settings, each constant carrying its starting value; BOSS_STAGE starts
 * at zero.
 */
package com.prirevik.rpg.game.objects;

public enum SceneInt {
    BOSS_STAGE(0);

    private final int defaultValue;

    SceneInt(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final int getDefaultValue() {
        return defaultValue;
    }
}
