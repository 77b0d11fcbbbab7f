package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.utils.Array;

/**
 * The layers an entity is drawn with, in draw order, and the optional UI icon (a region name) that
 * stands for it in menus.
 */
public class DisplayData {
    /**
     * Kept in the order addLayer is called. Nothing here sorts the layers, despite the name.
     */
    public final Array<BaseDisplayData> sortedDisplays = new Array<BaseDisplayData>();
    public final String uiIcon;

    public DisplayData() {
        // No UI icon.
        this(null);
    }

    public DisplayData(String uiIcon) {
        this.uiIcon = uiIcon;
    }

    /**
     * Appends a layer and returns this, so registrations can chain layers.
     */
    public DisplayData addLayer(BaseDisplayData layer) {
        sortedDisplays.add(layer);
        return this;
    }
}
