package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.List;

public class TeamLevelEvent {

    public void getTeamLevelChallengeRewards(int value, List<RewardDrop> list) {
    }

    public void onTeamLevelChange(IUser<?> iUser, int value, int value2, List<EventReward> list) {
    }
}
