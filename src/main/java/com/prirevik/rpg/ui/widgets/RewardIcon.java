package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * The icon of a reward: its resource or item, and its quantity.
 */
public class RewardIcon extends ItemIcon {
    private RewardDrop rewardDrop;

    public RewardIcon(RPGSkin skin, RewardDrop rewardDrop) {
        super(skin);
        setRewardDrop(rewardDrop);
    }

    public RewardDrop getRewardDrop() {
        return rewardDrop;
    }

    public void setRewardDrop(RewardDrop rewardDrop) {
        this.rewardDrop = rewardDrop;
        // A card may make its icon before it has the reward to show.
        if (rewardDrop == null) {
            return;
        }
        // A null or DEFAULT resource type means an item reward; QuestRewardView uses the same
        // rule.
        if (rewardDrop.resourceType != null && rewardDrop.resourceType != ResourceType.DEFAULT) {
            setResourceType(rewardDrop.resourceType);
        } else {
            setType(rewardDrop.itemType);
        }
        // The quantity is shown for items and resources alike.
        setItemCount(rewardDrop.quantity);
    }

    /** A resource reward shows the resource's info card; an item reward the item's. */
    @Override
    public InfoWidget getInfoWidget() {
        // Only a resource reward gets a card here; an item reward, or none, falls back to
        // ItemIcon's card.
        if (showInfoWindow && rewardDrop != null && rewardDrop.resourceType != null && rewardDrop.resourceType != ResourceType.DEFAULT) {
            // An icon in the upper half of the stage gets its card below it: on a stage 720 high,
            // y 500 is top.
            boolean top = getInfoPosition().y > RPG.app.getStage().getHeight() / 2;
            return MiniResourceInfoCard.createCard(skin, rewardDrop.resourceType, top);
        }
        return super.getInfoWidget();
    }
}
