/*
 * Holds the client's view of one contest. setData replaces the points, rank, player count and
 * per-task counts from server data, and marks the progress bar to animate whenever the points
 * change. pointsToAnimateFrom keeps the value the bar starts from. Callers move that value and
 * clear the animate flag through the setters, and setData only ever turns the flag on.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ContestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's copy of a contest's data, with what the contest screen needs to animate the
 * progress bar from the points last shown.
 */
public class ClientContestData implements IContestData {

    private long eventID;
    private long points;
    private int rank;
    private long totalPlayers;
    private final Map<Integer, Integer> completedCounts = new HashMap<>();
    private final Map<Integer, Integer> partialCounts = new HashMap<>();
    private float pointsToAnimateFrom;
    private boolean animateProgressBar;
    private boolean shouldShowProgressBanner;

    public ClientContestData(long eventID, ContestData data) {
        setData(eventID, data);
        // Runs after setData so the bar starts at the current points. Because points are 0 before
        // the first setData, data with 350 points also leaves the animate flag on after
        // construction.
        this.pointsToAnimateFrom = points;
    }

    /** Replaces the values with the server's, keeping the points shown before for the animation. */
    public void setData(long eventID, ContestData data) {
        // The event ID is taken even when data is null, and a null data otherwise changes nothing.
        this.eventID = eventID;
        if (data == null) {
            return;
        }
        // Only a change sets the flag, and equal points leave it as it was, so it stays on until
        // setAnimateProgressBarFlag clears it.
        if (data.points != points) {
            animateProgressBar = true;
        }
        points = data.points;
        rank = data.rank;
        totalPlayers = data.totalPlayers;
        // Task counts are replaced as a whole only when extra data is sent. A null map inside the
        // extra data leaves that map empty, and the getters then report 0.
        if (data.extraData != null) {
            completedCounts.clear();
            partialCounts.clear();
            if (data.extraData.taskCompletionCount != null) {
                completedCounts.putAll(data.extraData.taskCompletionCount);
            }
            if (data.extraData.taskPartialCount != null) {
                partialCounts.putAll(data.extraData.taskPartialCount);
            }
        }
    }

    public long getEventID() { return eventID; }

    @Override
    public long getPoints() { return points; }

    /**
     * Changing points here does not set the animate flag.
     */
    @Override
    public void setPoints(long points) { this.points = points; }

    public int getRank() { return rank; }

    public void setRank(int rank) { this.rank = rank; }

    public long getTotalPlayers() { return totalPlayers; }

    @Override
    public int getCompletedCount(Integer taskIndex) {
        Integer count = completedCounts.get(taskIndex);
        return count == null ? 0 : count;
    }

    @Override
    public void setCompletedCount(Integer taskIndex, int count) { completedCounts.put(taskIndex, count); }

    @Override
    public int getPartialCount(Integer taskIndex) {
        Integer count = partialCounts.get(taskIndex);
        return count == null ? 0 : count;
    }

    @Override
    public void setPartialCount(Integer taskIndex, int count) { partialCounts.put(taskIndex, count); }

    public float getPointsToAnimateFrom() { return pointsToAnimateFrom; }

    public void setPointsToAnimateFrom(float points) { this.pointsToAnimateFrom = points; }

    public void setAnimateProgressBarFlag(boolean animate) { this.animateProgressBar = animate; }

    public boolean getShouldShowProgressBanner() { return shouldShowProgressBanner; }

    public void setShouldShowProgressBanner(boolean show) { this.shouldShowProgressBanner = show; }
}
