package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;

/**
 * An item offered by a merchant, its price and whether it was bought.
 */
public interface IMerchantItem {

    RewardDrop getItem();

    int getCost();

    ResourceType getCurrency();

    boolean isPurchased();

    /**
     * The only value that can be changed through this interface.
     */
    void setPurchased(boolean purchased);
}
