package com.prirevik.rpg.game.event;

/**
 * Asks for every entity sound to pause.
 */
public class PauseEntitySoundsEvent extends Event {
    @Override
    public Object getEventSource() {
        // Carries no data, so it has no source and nothing to clear.
        return null;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
