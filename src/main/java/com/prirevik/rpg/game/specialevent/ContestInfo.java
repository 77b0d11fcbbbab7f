package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.network.messages.ContestProgressRewards;
import com.prirevik.rpg.network.messages.ContestRankRewards;
import com.prirevik.rpg.network.messages.ContestTasks;

/**
 * A contest: its event details, the tasks that earn points, and the rewards by rank and by
 * points reached.
 */
public class ContestInfo {

    /**
     * Every part starts as a new object, so the builder can add tasks and rewards to it without
     * null checks.
     */
    public SpecialEventInfo eventInfo = new SpecialEventInfo();
    public ContestTasks tasks = new ContestTasks();
    public ContestRankRewards rankRewards = new ContestRankRewards();
    public ContestProgressRewards progressRewards = new ContestProgressRewards();
}
