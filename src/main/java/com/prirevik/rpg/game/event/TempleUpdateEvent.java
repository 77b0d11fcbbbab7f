package com.prirevik.rpg.game.event;

/**
 * Asks for a temple unit to be shown at a new scale and color.
 */
public class TempleUpdateEvent extends EntityEvent {
    private float scale;
    /**
     * Held as a single float, not a color object. It is 0 after reset.
     */
    private float color;

    public float getScale() {
        return this.scale;
    }

    public float getColor() {
        return this.color;
    }

    public TempleUpdateEvent setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public TempleUpdateEvent setColor(float color) {
        this.color = color;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.scale = 0;
        // Both fall to 0 on reset, so set scale and color before each dispatch.
        this.color = 0;
    }
}
