package com.prirevik.rpg.game.event;

/**
 * A counter shown on the source unit's avatar changed.
 */
public class UnitViewCounterEvent extends EntityEvent {
    /**
     * A counter value for the source unit. It is 0 after reset.
     */
    private int count;

    public int getCount() {
        return this.count;
    }

    public UnitViewCounterEvent setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.count = 0;
    }
}
