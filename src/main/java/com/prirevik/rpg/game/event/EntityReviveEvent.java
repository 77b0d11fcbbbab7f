package com.prirevik.rpg.game.event;

/**
 * The source entity came back to life.
 */
public class EntityReviveEvent extends EntityEvent {
    /**
     * This event has no fields of its own; reset only clears the source.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
