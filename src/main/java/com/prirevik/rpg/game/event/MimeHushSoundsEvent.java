/*
 * Holds two volume reductions, one for effects and one for music. They have no setters, so only
 * the two-argument constructor gives them values.
 */
package com.prirevik.rpg.game.event;

/**
 * Asks for effects and music to be quieter by the given amounts.
 */
public class MimeHushSoundsEvent extends Event {
    private float effectReduction;
    private float musicReduction;

    public MimeHushSoundsEvent() {
    }

    public MimeHushSoundsEvent(float effectReduction, float musicReduction) {
        this.effectReduction = effectReduction;
        this.musicReduction = musicReduction;
    }

    public float getEffectReduction() {
        return this.effectReduction;
    }

    public float getMusicReduction() {
        return this.musicReduction;
    }

    @Override
    public Object getEventSource() {
        // The source is always null, as this request is not tied to any object.
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        this.effectReduction = 0;
        this.musicReduction = 0;
    }
}
