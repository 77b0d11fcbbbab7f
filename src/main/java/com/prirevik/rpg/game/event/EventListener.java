package com.prirevik.rpg.game.event;

/**
 * Receives the events of one class that EventHelper dispatches.
 */
public interface EventListener<E extends Event> {
    /**
     * A pooled event is reset and reused once dispatch ends, so copy any values you need rather
     * than keeping the event.
     */
    void onEvent(E event);
}
