package com.prirevik.rpg.game.event;

/**
 * Asks for combat to pause.
 */
public class PauseCombatEvent extends Event {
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
