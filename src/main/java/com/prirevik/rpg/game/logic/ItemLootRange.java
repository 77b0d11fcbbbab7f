package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.network.messages.ItemType;

/**
 * An item a battle can drop and how many of it: from min to max, both included.
 */
public class ItemLootRange {

    private final ItemType type;
    /**
     * Min and max start at 0 until set. Nothing here keeps min at or below max.
     */
    private int min;
    private int max;

    public ItemLootRange(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
