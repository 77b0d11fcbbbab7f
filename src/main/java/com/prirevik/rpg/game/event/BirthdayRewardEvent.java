/*
 * Carries a granted birthday RewardDrop and its bonus multiplier; the reward doubles as the event
 * source.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.network.messages.RewardDrop;

/**
 * A birthday reward was given, with its multiplier.
 */
public class BirthdayRewardEvent extends Event {
    private RewardDrop reward;
    private int bonusMultiplier;

    /**
     * Leaves both fields empty; setReward and setBonusMultiplier fill them and return the event
     * for chaining.
     */
    public BirthdayRewardEvent() {
    }

    public BirthdayRewardEvent(RewardDrop reward, int bonusMultiplier) {
        this.reward = reward;
        this.bonusMultiplier = bonusMultiplier;
    }

    public RewardDrop getReward() {
        return this.reward;
    }

    public BirthdayRewardEvent setReward(RewardDrop reward) {
        this.reward = reward;
        return this;
    }

    public BirthdayRewardEvent setBonusMultiplier(int bonusMultiplier) {
        this.bonusMultiplier = bonusMultiplier;
        return this;
    }

    @Override
    public Object getEventSource() {
        return this.reward;
    }

    @Override
    public void reset() {
        // Clears both fields after the base reset, so a reused event carries no earlier reward.
        super.reset();
        this.reward = null;
        this.bonusMultiplier = 0;
    }
}
