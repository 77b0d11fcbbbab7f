package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.UnitType;

import java.util.List;

/**
 * The player's progress in one boss battle event: the last chapter and level cleared, the heroes
 * already used, the time spent on each stage and the time bonus ranks already handed out.
 *
 * @param <H> the hero type of the opponents
 */
public interface IBossBattleData<H extends IHero<?>> {

    /**
     * Returns a boxed Integer, so a caller that unboxes it must allow for null.
     */
    Integer getClearedChapter();

    void setClearedChapter(int chapter);

    Integer getClearedLevel();

    void setClearedLevel(int level);

    List<UnitType> getUsedUnits();

    void addUsedUnits(List<UnitType> units);

    List<List<H>> getOpponents();

    List<Long> getElapsedTimes();

    void setElapsedTimes(List<Long> times);

    /**
     * Appends one stage time, in milliseconds like the total.
     */
    void addElapsedTime(long time);

    /** The sum of the stage times, in milliseconds. */
    long getTotalElapsedTime();

    List<String> getDistributedTimeBonusRanks();

    void setDistributedTimeBonusRanks(List<String> ranks);
}
