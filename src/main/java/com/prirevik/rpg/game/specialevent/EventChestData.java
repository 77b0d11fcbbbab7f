package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.game.data.chest.EventChestStats;
import com.prirevik.rpg.network.messages.ResourceType;

/**
 * The event chest an event offers: its texts and image, the currency and prices it is bought
 * with, and the table it rolls its loot from.
 */
public class EventChestData {

    /**
     * Texts and image start empty rather than null, the currency starts as diamonds, and stats
     * starts as null.
     */
    public String chestDetailsScreenTitle = "";
    public String chestDetailsScreenInfo = "";
    public String image = "";
    public ResourceType currency = ResourceType.DIAMONDS;
    public int buy1Price;
    public int buyXAmount;
    public EventChestStats stats;
}
