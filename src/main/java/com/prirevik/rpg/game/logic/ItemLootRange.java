package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.network.messages.ItemType;

public class ItemLootRange {

    public ItemType getType() {
        return null;
    }

    public Object getMax() {
        return null;
    }

    public int getMin() {
        return 0;
    }

    public void setMin(int value) {
    }

    public void setMax(int value) {
    }
}
