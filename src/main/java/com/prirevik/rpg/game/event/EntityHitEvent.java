package com.prirevik.rpg.game.event;

/**
 * The source entity was hit.
 */
public class EntityHitEvent extends EntityEvent {
    /**
     * This event has no fields of its own; reset only clears the source.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
