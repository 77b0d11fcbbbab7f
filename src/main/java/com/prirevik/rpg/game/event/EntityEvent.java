/*
 * Holds the one entity an event concerns and reports it as the event source, which EventHelper
 * compares by identity to pick source-filtered listeners.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;

/**
 * An event about one entity, its source.
 */
public class EntityEvent extends Event {
    private Entity source;

    public Entity getSource() {
        return this.source;
    }

    public void setSource(Entity source) {
        this.source = source;
    }

    @Override
    public Object getEventSource() {
        return this.source;
    }

    @Override
    public void reset() {
        this.source = null;
    }
}
