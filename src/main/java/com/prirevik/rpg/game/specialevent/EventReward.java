package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.List;

/**
 * Rewards an event hands out, the mail text that delivers them and the event they come from.
 */
public class EventReward {

    private final RewardMessage message;
    /**
     * Stored as given, without a copy. The callers shown build a fresh list for each reward, so
     * changing it leaves the event's own rewards alone.
     */
    private final List<RewardDrop> drops;
    private final SpecialEventInfo info;

    public EventReward(RewardMessage message, List<RewardDrop> drops, SpecialEventInfo info) {
        this.message = message;
        this.drops = drops;
        this.info = info;
    }

    public RewardMessage getMessage() {
        return message;
    }

    public List<RewardDrop> getDrops() {
        return drops;
    }

    public SpecialEventInfo getInfo() {
        return info;
    }
}
