package com.prirevik.rpg.game.event;

/**
 * The source entity was taken out of its scene.
 */
public class EntityRemovedEvent extends EntityEvent {
    /**
     * This event has no fields of its own; reset only clears the source.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
