// Stand-in for the game server's monthly sign-in rewards (part of the server stand-in, see
// stubs/README.md, "Game server stand-in"): last, this and next month around a time, each from its
// start to the start of the following month, with one reward a day.
package com.prirevik.rpg.server;

import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SigninReward;
import com.prirevik.rpg.network.messages.SigninRewards;

final class SigninMonths {
    /** The resource each day gives, in turn, and how much of it. */
    private static final ResourceType[] TYPES = {ResourceType.GOLD, ResourceType.STAMINA, ResourceType.DIAMONDS};
    private static final int[] QUANTITIES = {2000, 30, 10};

    private SigninMonths() {
    }

    /** The sign-in rewards of the months around {@code now}. */
    static SigninRewards around(long now) {
        SigninRewards rewards = new SigninRewards();
        rewards.lastMonth = month(SigninHelper.getLastMonth(now));
        rewards.thisMonth = month(now);
        rewards.nextMonth = month(SigninHelper.getNextMonth(now));
        return rewards;
    }

    private static SigninReward month(long time) {
        SigninReward month = new SigninReward();
        month.startTime = SigninHelper.getStartOfMonth(time, false);
        month.endTime = SigninHelper.getEndOfMonth(time, false);
        for (int day = 0; day < SigninHelper.getDaysInMonth(time); day++) {
            RewardDrop reward = new RewardDrop();
            reward.resourceType = TYPES[day % TYPES.length];
            reward.quantity = QUANTITIES[day % QUANTITIES.length] * (1 + day / 7);
            month.rewards.add(reward);
        }
        return month;
    }
}
