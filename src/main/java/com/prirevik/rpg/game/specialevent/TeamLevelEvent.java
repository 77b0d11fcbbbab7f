package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A team level challenge: rewards for reaching given team levels while the event runs, or, for
 * the every-X kind, for every multiple of a level step.
 */
public class TeamLevelEvent extends SpecialEventInfo {

    private final Map<Integer, List<RewardDrop>> levelRewards = new TreeMap<>();
    private int levelStep;
    private RewardMessage message;

    @Override
    boolean load(SpecialEventType type, JsonValue from, int index) {
        if (!super.load(type, from, index)) {
            return false;
        }
        // Only the every-X kind reads levelStep.
        levelStep = from.getInt("levelStep", 0);
        JsonValue levels = from.get("levels");
        if (levels != null) {
            for (JsonValue level : levels) {
                List<RewardDrop> drops = new ArrayList<>();
                for (JsonValue drop : level.get("rewards")) {
                    drops.add(loadReward(drop));
                }
                // A repeated level replaces the earlier entry's rewards.
                levelRewards.put(level.getInt("level"), drops);
            }
        }
        message = new RewardMessage(title, details);
        return true;
    }

    @Override
    protected void refreshInternal(long curTime, SpecialEventsHelperState helperState) {
        helperState.getTeamLevelChallenges().add(this);
    }

    private List<RewardDrop> getRewardsFor(int level) {
        if (type == SpecialEventType.FREE_STUFF_EVERY_X_TEAM_LEVEL) {
            // With step 5, levels 5, 10, 15 and so on qualify. A step of 0 or below gives nothing.
            if (levelStep <= 0 || level % levelStep != 0 || levelRewards.isEmpty()) {
                return null;
            }
            // Always uses the entry with the lowest level key, whatever that level is. This
            // returns the map's own list; getTeamLevelChallengeRewards copies it out through
            // addAll.
            return levelRewards.values().iterator().next();
        }
        // Other team level events pay only on an exact level match.
        return levelRewards.get(level);
    }

    /** Adds the rewards for reaching the team level to the list. */
    public void getTeamLevelChallengeRewards(int level, List<RewardDrop> drops) {
        List<RewardDrop> rewards = getRewardsFor(level);
        if (rewards != null) {
            drops.addAll(rewards);
        }
    }

    /** Adds a reward for each level gained past oldLevel up to newLevel that has one. */
    public void onTeamLevelChange(IUser<?> user, int oldLevel, int newLevel, List<EventReward> rewards) {
        // oldLevel itself is excluded, and newLevel at or below oldLevel adds nothing. Each level
        // gained gets its own reward, so 3 to 7 with step 2 gives two rewards, for levels 4 and 6.
        for (int level = oldLevel + 1; level <= newLevel; level++) {
            List<RewardDrop> drops = new ArrayList<>();
            getTeamLevelChallengeRewards(level, drops);
            if (!drops.isEmpty()) {
                rewards.add(new EventReward(message, drops, this));
            }
        }
    }
}
