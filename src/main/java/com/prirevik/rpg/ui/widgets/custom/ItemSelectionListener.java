package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.network.messages.ItemType;

/**
 * Told which item of a list was selected.
 */
public interface ItemSelectionListener {
    /**
     * Called with the type of the tapped item.
     */
    void itemSelected(ItemType itemType);
}
