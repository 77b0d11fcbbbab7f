/*
 * Abstract base for a quest shown to the user, collecting reward totals per resource type and per
 * item type and answering the QuestAdapter display questions from them. Progress text,
 * claimability and sort position come from getCurrentProgress and getFinishedProgress, which
 * subclasses provide.
 */
package com.prirevik.rpg.ui;

import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.resources.Strings;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds on to a quest to display to the user.
 */
public abstract class QuestInfo implements QuestAdapter {
    
    /**
     * Reward totals keyed by resource type, filled through addAward.
     */
    protected Map<ResourceType, Integer> resourceAwards;
    /**
     * Reward totals keyed by item type, filled through addAward.
     */
    protected Map<ItemType, Integer> itemAwards;

    public QuestInfo() {
        resourceAwards = new EnumMap<>(ResourceType.class);
        itemAwards = new HashMap<>();
    }
    
    /**
     * Adds to any amount already recorded, so awarding 50 and then 25 of one item stores 75.
     */
    protected void addAward(ItemType itemType, int value) {
        Integer amount = itemAwards.get(itemType);
        if (amount == null) {
            itemAwards.put(itemType, value);
        } else {
            itemAwards.put(itemType, amount + value);
        }
    }
    
    /**
     * Same summing rule for resources, so repeated awards of one resource type collapse into one
     * entry.
     */
    protected void addAward(ResourceType resourceType, int value) {
        Integer amount = resourceAwards.get(resourceType);
        if (amount == null) {
            resourceAwards.put(resourceType, value);
        } else {
            resourceAwards.put(resourceType, amount + value);
        }
    }
    
    @Override
    public String getActionButtonText() {
        return Strings.QUEST_GO.toString();
    }
    
    /**
     * Meant for keys from getItemAwardTypes; the stored Integer is unboxed to int.
     */
    @Override
    public int getItemAwardAmount(ItemType itemType) {
        return itemAwards.get(itemType);
    }

    @Override
    public Iterable<ItemType> getItemAwardTypes() {
        return itemAwards.keySet();
    }
    
    /**
     * Plain current over finished, for example 3/10.
     */
    @Override
    public String getProgressString() {
        return getCurrentProgress() + "/" + getFinishedProgress();
    }
    
    @Override
    public int getResourceAwardAmount(ResourceType resourceType) {
        return resourceAwards.get(resourceType);
    }

    @Override
    public Iterable<ResourceType> getResourceAwardTypes() {
        return resourceAwards.keySet();
    }
    
    /**
     * A claimable quest returns -999990 and any other returns 10.
     */
    @Override
    public int getSortIndex() {        
        // Items that are claimable should appear at the top of the list
        if (isClaimable()) {
            return -999990;
        } else {
            return 10;
        }
    }

    @Override
    public boolean isClaimable() {
        // Claimable once current progress reaches or passes the finished amount, so 5 of 5 and 6
        // of 5 are both claimable.
        return getCurrentProgress() >= getFinishedProgress();
    }

    @Override
    public void onComplete() {
        // no op
    }

    @Override
    public boolean shouldShowActionButton() {
        return true;
    }
}
