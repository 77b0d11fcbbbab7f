package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.widgets.ItemIcon;

/**
 * Told by a shrine when offerings move in or out of its sockets, so the offering tray can keep
 * its counts.
 */
public interface ShrineListener {
    /**
     * Shrine always passes a null touch position here and to onItemSocketed; only
     * onItemRemovedFromSocket gets a drop point.
     */
    void onItemDraggedFromSocket(ItemIcon icon, ItemType type, Vector2 touchPosition);

    void onItemRemovedFromSocket(ItemType type, Vector2 touchPosition);

    void onItemSocketed(ItemType type, Vector2 touchPosition);

    void updateTray();
}
