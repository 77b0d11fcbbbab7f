/*
 * Plays the animation looping and completes after a fixed duration in ms instead of after the
 * animation's length.
 */
package com.prirevik.rpg.simulation;

/**
 * Plays an animation looping for a fixed time.
 */
public class AnimateForDurationAction extends AnimateAction {
    protected long duration;

    @Override
    protected void onBegin() {
        // Set before super.onBegin so the animation is started looping.
        this.shouldLoop = true;
        super.onBegin();
        // Overrides the play time that super.onBegin worked out.
        this.timeLeft = this.duration;
    }

    @Override
    public void update(long delta) {
        this.timeLeft -= delta;
        if (this.timeLeft <= 0) {
            finish(-this.timeLeft);
        }
    }
}
