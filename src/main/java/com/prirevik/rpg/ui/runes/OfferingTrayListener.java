package com.prirevik.rpg.ui.runes;

import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.widgets.ItemIcon;

/**
 * Told when an offering is picked in the tray (null when the pick is cleared), and when the
 * shrines must redraw after the offerings changed.
 */
public interface OfferingTrayListener {
    /**
     * itemType is null when the pick is cleared; check it before using the icon.
     */
    void onItemSelected(ItemType itemType, ItemIcon itemIcon);

    void refreshShrineScreen();
}
