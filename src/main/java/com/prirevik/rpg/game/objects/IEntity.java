/*
 * Declares what the simulation needs from any combat entity. That covers position and facing, HP
 * and energy with their maxima, buffs, and two action queues, a main one and a parallel one, each
 * with its own add and clear calls.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.simulation.SimAction;

/**
 * Anything that takes part in a combat scene: its place, health and energy, its buffs and the
 * actions it has queued.
 */
public interface IEntity {

    boolean addBuff(IBuff buff, Entity target);

    void addParallelSimAction(SimAction<?> theaction);

    void addSimAction(SimAction<?> theaction);

    boolean canClearSimActions();

    boolean clearParallelSimActions(boolean bypassCanBeCleared);

    boolean clearSimActions(boolean bypassCanBeCleared);

    Array<SimAction<?>> getActions();

    AnimationElement getAnimationElement();

    Array<IBuff> getBuffs();

    SimAction<?> getCurrentAction();

    /**
     * Energy and HP are floats while getMaxEnergy and getMaxHP are ints, so comparisons against
     * the maxima mix the two types.
     */
    float getEnergy();

    float getHP();

    int getMaxHP();

    long getID();

    int getMaxEnergy();

    Array<SimAction<?>> getParallelActions();

    Vector3 getPosition();

    float getYaw();

    boolean isActionQueueEmpty();

    boolean removeBuff(IBuff theBuff);

    void setEnergy(float val);

    void setHP(float val);

    void setPosition(float x, float y);

    void setPosition(float x, float y, float z);

    void setPosition(Vector3 pos);

    void setYaw(float to);

    void update(long delta, boolean bIsQueued);
}
