package com.prirevik.rpg.game.buff;

/**
 * Boosts its unit at the start of each round.
 */
public interface IRoundBoostBuff extends IBuff {
    /**
     * Called once per round; it takes no entity, so the buff must keep its own.
     */
    void doRoundBoosts();
}
