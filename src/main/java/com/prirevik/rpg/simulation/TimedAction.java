package com.prirevik.rpg.simulation;

/**
 * An action that lasts a fixed time; subclasses act on each update with the share of the time
 * passed.
 */
abstract class TimedAction<T> extends SimAction<T> {
    protected long duration;
    protected long elapsed;

    @Override
    protected void onBegin() {
        // A restart begins again from zero elapsed time.
        this.elapsed = 0;
    }

    /** Called with the share of the duration passed, from 0 to 1. */
    protected void apply(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        this.duration = 0;
        this.elapsed = 0;
    }

    @Override
    public void update(long delta) {
        this.elapsed += delta;
        // A duration of zero or less applies the end state at once. Example: duration 500 with
        // elapsed 600 gives percent 1, and the action finishes with 100 ms left over.
        float percent = this.duration <= 0 ? 1.0f : Math.min(1.0f, (float) this.elapsed / this.duration);
        apply(percent);
        if (this.elapsed >= this.duration) {
            finish(this.elapsed - this.duration);
        }
    }
}
