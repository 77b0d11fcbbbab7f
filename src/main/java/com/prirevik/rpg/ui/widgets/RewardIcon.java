package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * The icon of a reward: its item (or resource) and quantity.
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
        setType(rewardDrop.itemType);
        setItemCount(rewardDrop.quantity);
    }
}
