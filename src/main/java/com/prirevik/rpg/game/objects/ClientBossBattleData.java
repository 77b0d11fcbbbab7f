/*
 * Holds one boss battle event's progress for the client. setData copies the points and the extra
 * data out of a server response, while the interface setters and adders let local play record
 * cleared stages, units used and elapsed times. Opponents are never read from the response and
 * arrive only through setOpponents. The list getters hand out the live lists, so anything a caller
 * adds to them shows up here.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.BossBattleExtraData;
import com.prirevik.rpg.network.messages.BossBattleResponse;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's copy of a boss battle event's progress, read from the server's response.
 */
public class ClientBossBattleData implements IBossBattleData<UnitData> {

    private long eventID;
    private long points;
    /**
     * Cleared chapter and level stay at -1 and team level at 0 until a response with extra data or
     * a setter replaces them.
     */
    private Integer clearedChapter = -1;
    private Integer clearedLevel = -1;
    private Integer teamLevel = 0;
    private List<UnitType> usedUnits = new ArrayList<>();
    private List<Long> elapsedTimes = new ArrayList<>();
    private List<String> distributedTimeBonusRanks = new ArrayList<>();
    private List<List<UnitData>> opponents = new ArrayList<>();

    public long getEventID() { return eventID; }

    public void setEventID(long eventID) { this.eventID = eventID; }

    public long getPoints() { return points; }

    /** Copies the progress from the server's response. */
    public void setData(BossBattleResponse response) {
        // A missing response or a missing battle block leaves every value as it was.
        if (response == null || response.bossBattleData == null) {
            return;
        }
        points = response.bossBattleData.points == null ? 0L : response.bossBattleData.points;
        BossBattleExtraData extra = response.bossBattleData.extraData;
        // Without extra data only the points change, and the cleared stage, units, times and ranks
        // keep their old values. The three lists are copied, so later changes to the response
        // don't reach this object.
        if (extra != null) {
            clearedChapter = extra.clearedChapter;
            clearedLevel = extra.clearedLevel;
            teamLevel = extra.teamLevel;
            usedUnits = new ArrayList<>(extra.usedUnits);
            elapsedTimes = new ArrayList<>(extra.elapsedTimes);
            distributedTimeBonusRanks = new ArrayList<>(extra.distributedTimeBonusRanks);
        }
    }

    @Override
    public Integer getClearedChapter() { return clearedChapter; }

    @Override
    public void setClearedChapter(int chapter) { this.clearedChapter = chapter; }

    @Override
    public Integer getClearedLevel() { return clearedLevel; }

    @Override
    public void setClearedLevel(int level) { this.clearedLevel = level; }

    public Integer getTeamLevel() { return teamLevel; }

    @Override
    public List<UnitType> getUsedUnits() { return usedUnits; }

    @Override
    public void addUsedUnits(List<UnitType> units) { usedUnits.addAll(units); }

    @Override
    public List<List<UnitData>> getOpponents() { return opponents; }

    public void setOpponents(List<List<UnitData>> opponents) { this.opponents = opponents; }

    @Override
    public List<Long> getElapsedTimes() { return elapsedTimes; }

    /**
     * Stores the given list itself, unlike setData, which copies.
     */
    @Override
    public void setElapsedTimes(List<Long> times) { this.elapsedTimes = times; }

    @Override
    public void addElapsedTime(long time) { elapsedTimes.add(time); }

    @Override
    public long getTotalElapsedTime() {
        // Sums the recorded times: for example, 12000 and 8000 give 20000, and an empty list gives
        // 0.
        long total = 0L;
        for (Long time : elapsedTimes) {
            total += time;
        }
        return total;
    }

    @Override
    public List<String> getDistributedTimeBonusRanks() { return distributedTimeBonusRanks; }

    @Override
    public void setDistributedTimeBonusRanks(List<String> ranks) { this.distributedTimeBonusRanks = ranks; }
}
