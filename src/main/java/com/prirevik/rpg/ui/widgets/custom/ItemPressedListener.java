package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.network.messages.ItemType;

/**
 * Told which item was pressed (to equip, craft or use it).
 */
public interface ItemPressedListener {
    /**
     * Called with the type of the pressed item.
     */
    void onItemPressed(ItemType item);
}
