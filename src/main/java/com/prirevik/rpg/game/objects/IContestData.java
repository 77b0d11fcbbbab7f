package com.prirevik.rpg.game.objects;

/**
 * The player's standing in one contest: the points earned and how often each task was done.
 */
public interface IContestData {

    long getPoints();

    void setPoints(long points);

    /** How many times the task was completed; zero when never. */
    int getCompletedCount(Integer taskIndex);

    /**
     * Replaces the count rather than adding to it.
     */
    void setCompletedCount(Integer taskIndex, int count);

    /** The progress toward the task's next completion. */
    int getPartialCount(Integer taskIndex);

    void setPartialCount(Integer taskIndex, int count);
}
