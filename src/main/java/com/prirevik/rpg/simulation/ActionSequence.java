/*
 * Runs its actions in order as one action. Each update drives the first action, beginning it if
 * needed, and hands its unused time to the next. Completed actions are released as they are
 * removed. The sequence finishes once the list is empty, so an empty sequence finishes at once
 * with the whole delta.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Runs a list of actions one after another as one action.
 */
public class ActionSequence extends SimAction<Entity> {
    /**
     * Owned actions: each is released either when it completes or in reset.
     */
    private final Array<SimAction<?>> sequence = new Array<>();

    public ActionSequence add(SimAction<?> action) {
        this.sequence.add(action);
        return this;
    }

    public Array<SimAction<?>> getSequence() {
        return this.sequence;
    }

    @Override
    public void reset() {
        for (int i = 0; i < this.sequence.size; ++i) {
            this.sequence.get(i).release();
        }
        this.sequence.clear();
        super.reset();
    }

    @Override
    public void update(long delta) {
        long left = delta;
        while (this.sequence.size > 0) {
            SimAction<?> action = this.sequence.first();
            if (!action.isRunning()) {
                action.begin();
            }
            // Example: delta 100 and a first action needing 30 leave 70, which the second action
            // receives in this same loop.
            action.update(left);
            if (!action.isComplete()) {
                return;
            }
            left = action.getLeftoverTime();
            this.sequence.removeIndex(0).release();
        }
        finish(left);
    }
}
