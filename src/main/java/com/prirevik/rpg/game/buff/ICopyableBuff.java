package com.prirevik.rpg.game.buff;

/**
 * A buff that can be copied onto another entity.
 */
public interface ICopyableBuff extends IBuff {
    /** Copies this buff's state into other, a buff made by makeInstance. */
    void copyTo(IBuff other);

    /**
     * Must make a new buff of the same class; BuffHelper.makeCopy logs these exceptions and
     * returns null.
     */
    IBuff makeInstance() throws InstantiationException, IllegalAccessException;
}
