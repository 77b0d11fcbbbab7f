package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.math.Rectangle;

/**
 * The combat area's fixed geometry: the rectangle of world ground that units may stand on.
 */
public final class Environment {

    /** The ground units may stand on, in world units; shared, so callers must not change it. */
    public static final Rectangle PLAYABLE_BOUNDS = new Rectangle(-1200f, -350f, 2400f, 700f);

    private Environment() {
    }

    /**
     * Recomputed on every call from the shared rectangle: -1200 + 2400 / 2 = 0.
     */
    public static float getPlayableBoundsCenterX() {
        return PLAYABLE_BOUNDS.x + PLAYABLE_BOUNDS.width / 2f;
    }

    /**
     * -350 + 700 / 2 = 0.
     */
    public static float getPlayableBoundsCenterY() {
        return PLAYABLE_BOUNDS.y + PLAYABLE_BOUNDS.height / 2f;
    }
}
