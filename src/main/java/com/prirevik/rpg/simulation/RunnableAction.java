/*
 * Calls its runnable, if one is set, on the first update and finishes in that same update, passing
 * the whole delta on as leftover.
 */
package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Runs a Runnable once and completes at once.
 */
public class RunnableAction extends SimAction<Entity> {
    protected Runnable runnable;

    @Override
    public void reset() {
        super.reset();
        this.runnable = null;
    }

    @Override
    public void update(long delta) {
        if (this.runnable != null) {
            this.runnable.run();
        }
        finish(delta);
    }
}
