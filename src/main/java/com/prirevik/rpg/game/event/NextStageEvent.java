package com.prirevik.rpg.game.event;

/**
 * The battle moved on to its next stage.
 */
public class NextStageEvent extends Event {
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
