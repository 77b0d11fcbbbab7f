package com.prirevik.rpg.game.event;

/**
 * Asks for the source entity's shadow to fade to alpha over time seconds; a negative alpha restores it.
 */
public class ShadowFadeEvent extends EntityEvent {
    /**
     * A negative value means restore, so the reset value 0 is a real fade target. Set alpha before
     * each dispatch.
     */
    private float alpha;
    private float time;

    public float getAlpha() {
        return this.alpha;
    }

    public float getTime() {
        return this.time;
    }

    public ShadowFadeEvent setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ShadowFadeEvent setTime(float time) {
        this.time = time;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.alpha = 0;
        // Both go to 0 on reset.
        this.time = 0;
    }
}
