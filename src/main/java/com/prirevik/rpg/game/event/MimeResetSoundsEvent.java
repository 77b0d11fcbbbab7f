package com.prirevik.rpg.game.event;

/**
 * Asks for the volumes lowered by a MimeHushSoundsEvent to come back.
 */
public class MimeResetSoundsEvent extends Event {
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
