package com.prirevik.rpg.game.buff;

/**
 * Gives extra text for the debug views.
 */
public interface IBuffDebugInfo extends IBuff {
    /**
     * Extra text for this buff's entry in the debug views.
     */
    String getDebugString();
}
