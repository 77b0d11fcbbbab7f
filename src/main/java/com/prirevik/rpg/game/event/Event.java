package com.prirevik.rpg.game.event;

import com.badlogic.gdx.utils.Pool;

/**
 * The base of every event sent through EventHelper. Events are pooled: EventPool obtains them,
 * and EventHelper frees them once every listener has seen them, so a listener must not keep an
 * event after its call.
 */
public abstract class Event implements Pool.Poolable {

    /**
     * The object the event is about; listeners added with EventHelper.addSourceEventListener only
     * get events whose source is their own.
     */
    public abstract Object getEventSource();

    @Override
    public void reset() {
    }
}
