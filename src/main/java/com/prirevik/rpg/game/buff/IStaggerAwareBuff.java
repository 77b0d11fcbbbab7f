package com.prirevik.rpg.game.buff;

/**
 * Told when its entity is staggered.
 */
public interface IStaggerAwareBuff extends IBuff {
    /**
     * Takes no entity, so the buff must keep its own if it needs one.
     */
    void onStaggered();
}
