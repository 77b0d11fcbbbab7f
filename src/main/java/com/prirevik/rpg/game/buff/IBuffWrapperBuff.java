/*
 * A buff holding one inner buff, which can be read or swapped.
 */
package com.prirevik.rpg.game.buff;

/**
 * Wraps another buff.
 */
public interface IBuffWrapperBuff extends IBuff {
    IBuff getInnerBuff();

    void setInnerBuff(IBuff buff);
}
