/*
 * Runs doTick at a fixed interval on top of the duration countdown. Each update first runs the
 * ticks that are due and only then the parent's expiry check, so a tick due on the last update
 * still happens before removal.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;

/**
 * A duration buff that ticks every tick interval (in ms) while it lasts.
 */
public class SimpleIntervalBuff extends SimpleDurationBuff {
    protected long tickInterval = 1000;
    protected long timeToTick;

    @SuppressWarnings("unchecked")
    public <T extends SimpleIntervalBuff> T initTickInterval(int tickInterval) {
        return initTickInterval((long) tickInterval);
    }

    @SuppressWarnings("unchecked")
    public <T extends SimpleIntervalBuff> T initTickInterval(long tickInterval) {
        // At least 1 ms, so the loop in update ends. Without this call timeToTick starts at 0, and
        // the first update ticks at once.
        this.tickInterval = Math.max(1, tickInterval);
        this.timeToTick = this.tickInterval;
        return (T) this;
    }

    /** Called once per interval. */
    protected void doTick(Entity entity) {
    }

    @Override
    public void copyTo(IBuff other) {
        super.copyTo(other);
        if (other instanceof SimpleIntervalBuff) {
            ((SimpleIntervalBuff) other).tickInterval = this.tickInterval;
            ((SimpleIntervalBuff) other).timeToTick = this.timeToTick;
        }
    }

    @Override
    public void update(Entity entity, long delta) {
        this.timeToTick -= delta;
        // With interval 1000, timeToTick 200 and delta 2500, this runs doTick three times and
        // leaves timeToTick at 700.
        while (this.timeToTick <= 0) {
            this.timeToTick += this.tickInterval;
            doTick(entity);
        }
        super.update(entity, delta);
    }
}
