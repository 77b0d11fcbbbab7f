/*
 * Names the rank type whose ranking data changed; the type is given to the constructor or the
 * chained setter.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.network.messages.RankType;

/**
 * Ranking data of a rank type changed.
 */
public class RankingDataChangeEvent extends Event {
    private RankType type;

    public RankingDataChangeEvent() {
    }

    public RankingDataChangeEvent(RankType type) {
        this.type = type;
    }

    public RankType getType() {
        return this.type;
    }

    public RankingDataChangeEvent setType(RankType type) {
        this.type = type;
        return this;
    }

    @Override
    public Object getEventSource() {
        // The rank type doubles as the event source, so it is null until set.
        return this.type;
    }

    @Override
    public void reset() {
        super.reset();
        this.type = null;
    }
}
