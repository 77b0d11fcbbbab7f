/*
 * Base for pooled reducers: obtain takes an instance from the libGDX pool for its class and marks
 * it auto-free, free returns it, and shouldAutoFree exposes the flag.
 */
package com.prirevik.rpg.simulation.targettests;

import com.badlogic.gdx.utils.Pools;
import com.prirevik.rpg.simulation.TargetingHelper;

public abstract class PoolableReducer implements TargetingHelper.TargetReducer {
    private boolean autoFree;

    protected static <T extends PoolableReducer> T obtain(Class<T> clazz) {
        T t = Pools.obtain(clazz);
        t.setShouldAutoFree(true);
        return t;
    }

    public void free() {
        Pools.free(this);
    }

    public void setShouldAutoFree(boolean autoFree) {
        this.autoFree = autoFree;
    }

    public boolean shouldAutoFree() {
        return this.autoFree;
    }
}
