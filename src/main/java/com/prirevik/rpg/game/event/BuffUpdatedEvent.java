/*
 * Carries one change to a buff on the source entity: the buff, another entity involved, the time
 * it has left and whether it was removed.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.objects.Entity;

/**
 * A buff of the source entity changed or was removed.
 */
public class BuffUpdatedEvent extends EntityEvent {
    private Entity targetObj;
    private IBuff buff;
    /**
     * Remaining time as given by the caller; the event itself never counts it down.
     */
    private long timeLeft;
    private boolean removed;

    public Entity getTargetObj() {
        return this.targetObj;
    }

    public IBuff getBuff() {
        return this.buff;
    }

    public long getTimeLeft() {
        return this.timeLeft;
    }

    public boolean wasRemoved() {
        return this.removed;
    }

    /**
     * Each setter returns the event so calls can be chained.
     */
    public BuffUpdatedEvent setTargetObj(Entity targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public BuffUpdatedEvent setBuff(IBuff buff) {
        this.buff = buff;
        return this;
    }

    public BuffUpdatedEvent setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
        return this;
    }

    public BuffUpdatedEvent setRemoved(boolean removed) {
        this.removed = removed;
        return this;
    }

    @Override
    public void reset() {
        // Base fields first, then every field added here goes back to null, zero or false.
        super.reset();
        this.targetObj = null;
        this.buff = null;
        this.timeLeft = 0;
        this.removed = false;
    }
}
