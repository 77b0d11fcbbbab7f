/*
 * Carries no data, and its null source keeps source-filtered listeners from ever hearing it.
 */
package com.prirevik.rpg.game.event;

/**
 * The contests data changed.
 */
public class ContestsUpdateEvent extends Event {
    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
