/*
 * Signals that a battle ended; it holds no data and its event source is null.
 */
package com.prirevik.rpg.game.event;

/**
 * The battle ended.
 */
public class BattleOverEvent extends Event {
    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
