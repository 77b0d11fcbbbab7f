package com.prirevik.rpg.g2d;

import com.badlogic.gdx.Gdx;

/**
 * Lowers the frame rate while nobody touches the screen, to save power, and raises it again on a
 * touch or a new screen. With the maximum rate forced (a battle with the wake lock on) it stays
 * high.
 */
public class FrameRateManager {
    public static final int ACTIVE_FPS = 60;
    public static final int IDLE_FPS = 30;
    /** How long after the last touch the rate stays high. */
    public static final long ACTIVE_MILLIS = 5000L;

    private boolean maxFPS;
    private long lastTouched = System.currentTimeMillis();
    /**
     * -1 matches no target, so the first apply() always hands a rate to the backend.
     */
    private int appliedFPS = -1;

    public void touched() {
        lastTouched = System.currentTimeMillis();
        apply();
    }

    public void onScreenShow() {
        touched();
    }

    public void setMaxFPS(boolean maxFPS) {
        this.maxFPS = maxFPS;
        apply();
    }

    public int getTargetFPS() {
        if (maxFPS || System.currentTimeMillis() - lastTouched < ACTIVE_MILLIS) {
            return ACTIVE_FPS;
        }
        return IDLE_FPS;
    }

    /**
     * Hands the target rate to the backend when it changed.
     */
    public void apply() {
        // The drop to IDLE_FPS happens only when apply() runs again after ACTIVE_MILLIS. touched()
        // and setMaxFPS() apply it only when they are the ones calling.
        int target = getTargetFPS();
        // Without a graphics backend nothing is set and appliedFPS keeps its old value, so a later
        // apply() tries again.
        if (target != appliedFPS && Gdx.graphics != null) {
            Gdx.graphics.setForegroundFPS(target);
            appliedFPS = target;
        }
    }
}
