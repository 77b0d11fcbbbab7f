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

    public MimeHushSoundsEvent setEffectReduction(float effectReduction) {
        this.effectReduction = effectReduction;
        return this;
    }

    public MimeHushSoundsEvent setMusicReduction(float musicReduction) {
        this.musicReduction = musicReduction;
        return this;
    }

    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        this.effectReduction = 0;
        this.musicReduction = 0;
    }
}
