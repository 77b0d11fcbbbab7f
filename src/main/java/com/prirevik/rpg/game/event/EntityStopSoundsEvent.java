package com.prirevik.rpg.game.event;

/**
 * Asks for every sound of the source entity to stop.
 */
public class EntityStopSoundsEvent extends EntityEvent {
    private boolean fadeOut;

    /**
     * Always false for events from EventPool.
     */
    public boolean isFadeOut() {
        return this.fadeOut;
    }

    public EntityStopSoundsEvent setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.fadeOut = false;
    }
}
