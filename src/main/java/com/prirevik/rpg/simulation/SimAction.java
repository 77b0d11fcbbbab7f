package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * A timed step an entity runs from its action queue (one after another) or its parallel queue
 * (side by side). obj is what the action works on. Actions are pooled: ActionPool obtains them,
 * the entity releases them when they are done or cleared.
 */
public abstract class SimAction<T> implements Pool.Poolable {
    /**
     * Shared by every action type; ids start at 1 and each init takes the next one.
     */
    private static long nextId = 1;

    protected T obj;
    protected long id;
    protected boolean running;
    protected boolean complete;
    protected long leftoverTime;
    protected boolean clearable = true;
    protected boolean stopsOnHit = true;
    protected boolean stopsOnStun = true;

    /** Sets the object and a fresh id; called by ActionPool. */
    public SimAction<T> init(T obj) {
        this.obj = obj;
        // Each reuse from the pool gets a new id, so ids tell reuses of one object apart. reset
        // leaves the id as it is until the next init.
        this.id = nextId++;
        return this;
    }

    /** Starts (or restarts) the action. */
    public void begin() {
        // Clears complete, so a finished action can be begun again.
        this.running = true;
        this.complete = false;
        this.leftoverTime = 0;
        onBegin();
    }

    public boolean canBeCleared() {
        return this.clearable;
    }

    /** Ends the action; leftover is the part of the last update it did not use. */
    protected void finish(long leftover) {
        this.complete = true;
        this.running = false;
        // A negative leftover counts as zero.
        this.leftoverTime = Math.max(0, leftover);
    }

    public long getId() {
        return this.id;
    }

    public long getLeftoverTime() {
        return this.leftoverTime;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public boolean isRunning() {
        return this.running;
    }

    protected void onBegin() {
    }

    /** Gives the action back to its pool. */
    public void release() {
        // The libGDX pool calls reset on free, so obj and the flags are cleared and the action
        // must not be used after this.
        Pools.free(this);
    }

    @Override
    public void reset() {
        // Subclasses call super.reset and then clear their own fields. The defaults here must
        // match the field initialisers, or pooled and new actions behave differently.
        this.obj = null;
        this.running = false;
        this.complete = false;
        this.leftoverTime = 0;
        this.clearable = true;
        this.stopsOnHit = true;
        this.stopsOnStun = true;
    }

    public SimAction<T> setCanBeCleared(boolean clearable) {
        // Same as setClearable.
        return setClearable(clearable);
    }

    public SimAction<T> setClearable(boolean clearable) {
        this.clearable = clearable;
        return this;
    }

    public SimAction<T> setStopsOnHit(boolean stopsOnHit) {
        this.stopsOnHit = stopsOnHit;
        return this;
    }

    public SimAction<T> setStopsOnStun(boolean stopsOnStun) {
        this.stopsOnStun = stopsOnStun;
        return this;
    }

    public boolean stopsOnHit() {
        return this.stopsOnHit;
    }

    public boolean stopsOnStun() {
        return this.stopsOnStun;
    }

    /** Advances the action by delta ms. */
    public abstract void update(long delta);
}
