package com.prirevik.rpg.game.event;

/**
 * A tick of the wall clock, sent about once a second while something looks at the clock.
 */
public class WallClockTickEvent extends Event {
    private long time;

    public WallClockTickEvent() {
    }

    public WallClockTickEvent(long time) {
        // Milliseconds since the epoch, as passed in from System.currentTimeMillis.
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public WallClockTickEvent setTime(long time) {
        this.time = time;
        return this;
    }

    @Override
    public Object getEventSource() {
        // A clock tick belongs to no object, so there is no source.
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // Reset puts the time back to 0.
        this.time = 0;
    }
}
