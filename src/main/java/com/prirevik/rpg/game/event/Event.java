package com.prirevik.rpg.game.event;

import com.badlogic.gdx.utils.Pool;

/**
 * The base of every event sent through EventHelper. Events made by EventPool are pooled:
 * EventHelper frees them once every listener has seen them, so a listener must not keep such an
 * event after its call. Events made with new are left alone.
 */
public abstract class Event implements Pool.Poolable {
    /** Set for events taken from a pool by EventPool; only those go back to it after dispatch. */
    boolean pooled;

    /**
     * The object the event is about; listeners added with EventHelper.addSourceEventListener only
     * get events whose source is their own.
     */
    public abstract Object getEventSource();

    /**
     * Pools.free calls reset before an event goes back to its pool. Subclasses chain to this empty
     * base.
     */
    @Override
    public void reset() {
    }
}
