/*
 * A signal with no data: it carries no fields of its own and its source is always null.
 */
package com.prirevik.rpg.game.event;

/**
 * The special events data changed.
 */
public class SpecialEventsChangeEvent extends Event {
    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
