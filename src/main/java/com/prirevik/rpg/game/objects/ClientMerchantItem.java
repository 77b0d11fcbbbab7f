/*
 * Holds one merchant offer as plain fields: the reward, its price in a currency, and a purchased
 * flag. The flag is the only value IMerchantItem lets callers set.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;

/**
 * The client's copy of a merchant offer.
 */
public class ClientMerchantItem implements IMerchantItem {

    private RewardDrop item;
    /**
     * No range check is made, so a zero or negative cost is stored as given.
     */
    private int cost;
    private ResourceType currency;
    private boolean purchased;

    @Override
    public RewardDrop getItem() { return item; }

    public void setItem(RewardDrop item) { this.item = item; }

    @Override
    public int getCost() { return cost; }

    public void setCost(int cost) { this.cost = cost; }

    @Override
    public ResourceType getCurrency() { return currency; }

    public void setCurrency(ResourceType currency) { this.currency = currency; }

    @Override
    public boolean isPurchased() { return purchased; }

    @Override
    public void setPurchased(boolean purchased) { this.purchased = purchased; }
}
