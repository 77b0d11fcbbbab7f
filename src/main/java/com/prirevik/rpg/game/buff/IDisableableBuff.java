package com.prirevik.rpg.game.buff;

/**
 * Can be switched off without being removed.
 */
public interface IDisableableBuff extends IBuff {
    boolean isDisabled();

    void setDisabled(boolean disabled);
}
