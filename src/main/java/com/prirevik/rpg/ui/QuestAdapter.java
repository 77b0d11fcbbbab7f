package com.prirevik.rpg.ui;

import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;

/**
 * A quest as the quest list shows it: its progress, its awards and its action button.
 */
public interface QuestAdapter {

    int getCurrentProgress();

    /** The progress at which the quest is done. */
    int getFinishedProgress();

    /**
     * The progress text the list shows.
     */
    String getProgressString();

    boolean isClaimable();

    /**
     * The key by which the list orders the quests.
     */
    int getSortIndex();

    Iterable<ResourceType> getResourceAwardTypes();

    /**
     * The amount of one of the types from getResourceAwardTypes.
     */
    int getResourceAwardAmount(ResourceType resourceType);

    Iterable<ItemType> getItemAwardTypes();

    int getItemAwardAmount(ItemType itemType);

    boolean shouldShowActionButton();

    String getActionButtonText();

    /** Called once the quest is claimed. */
    void onComplete();
}
