package com.prirevik.rpg.game.event;

/**
 * One step of legendary quest data (a key such as "CRIT") for the source entity.
 */
public class LegendaryQuestDataEvent extends EntityEvent {
    private String dataType;
    /**
     * The entity is held by EntityEvent, so only the key and the count live here.
     */
    private int count;

    public String getDataType() {
        return this.dataType;
    }

    public int getCount() {
        return this.count;
    }

    public LegendaryQuestDataEvent setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    public LegendaryQuestDataEvent setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.dataType = null;
        // Both go back to null and 0 so a reused event carries no stale key.
        this.count = 0;
    }
}
