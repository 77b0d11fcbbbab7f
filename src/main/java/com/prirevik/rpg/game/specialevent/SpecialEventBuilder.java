/*
 * Every method is static and keeps no state between calls: each one parses JSON text with the
 * libGDX JsonReader, builds objects from it and returns them. A single event goes through create,
 * which only picks the class from the type, and then through load, whose false result becomes
 * null. A contest first loads its shared event fields as type CONTEST, and only if that succeeds
 * reads its tasks, rank rewards and progress rewards. The list-level methods call the single-item
 * builders once per raw entry and drop the nulls.
 */
package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.network.messages.ContestProgressRewardInfo;
import com.prirevik.rpg.network.messages.ContestRankRewardInfo;
import com.prirevik.rpg.network.messages.ContestRaw;
import com.prirevik.rpg.network.messages.ContestTaskInfo;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SpecialEventRaw;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds special events and contests from the JSON the server sends. An event's "type" picks the
 * class that reads the rest; an event whose time ranges do not cover this server is left out.
 */
public final class SpecialEventBuilder {

    /**
     * Private, so this all-static class is never instantiated.
     */
    private SpecialEventBuilder() {
    }

    /**
     * Several types share one class: the four purchase types all become a PurchaseEvent, which
     * tells them apart by the type that load stores. Any type not listed, such as GENERIC or
     * CONTEST, falls to the default branch and gets a plain SpecialEventInfo.
     */
    private static SpecialEventInfo create(SpecialEventType type) {
        switch (type) {
            case FREE_STUFF_AFTER_PURCHASE:
            case GUILD_GIFT_AFTER_PURCHASE:
            case FREE_STUFF_AFTER_FIRST_DAILY_PURCHASE:
            case FREE_STUFF_AFTER_FIRST_PURCHASE:
                return new PurchaseEvent();
            case FREE_STUFF_AT_TEAM_LEVEL:
            case FREE_STUFF_EVERY_X_TEAM_LEVEL:
                return new TeamLevelEvent();
            case EVENT_SIGNIN_BONUS:
                return new EventSigninBonus();
            case BOSS_BATTLE:
                return new BossBattleInfo();
            default:
                return new SpecialEventInfo();
        }
    }

    /** The event the JSON describes for the server, or null when it does not run there. */
    public static SpecialEventInfo buildEvent(String json, int serverID) {
        JsonValue from = new JsonReader().parse(json);
        // A missing "type" key is read as the empty string, and GENERIC is the fallback given to
        // tryValueOf.
        SpecialEventType type = PackUtil.tryValueOf(SpecialEventType.class, from.getString("type", ""), SpecialEventType.GENERIC);
        SpecialEventInfo info = create(type);
        // The object is built before load decides whether the event runs on this server; when load
        // returns false, the half-loaded object is dropped and the caller gets null.
        return info.load(type, from, serverID) ? info : null;
    }

    /** The contest the JSON describes for the server, or null when it does not run there. */
    public static ContestInfo buildContest(ContestRaw raw, int serverID) {
        JsonValue from = new JsonReader().parse(raw.jsonString);
        ContestInfo contest = new ContestInfo();
        // The contest's shared fields are loaded into its eventInfo with type CONTEST; when that
        // fails, no tasks or rewards are read.
        if (!contest.eventInfo.load(SpecialEventType.CONTEST, from, serverID)) {
            return null;
        }
        JsonValue tasks = from.get("tasks");
        if (tasks != null) {
            int index = 0;
            for (JsonValue task : tasks) {
                ContestTaskInfo info = new ContestTaskInfo();
                // index++ runs for every task, even one that has its own taskIndex, so the default
                // is the task's position in the array: for [{"taskIndex":5}, {}] the second task
                // gets 1, not 6.
                info.taskIndex = task.getInt("taskIndex", index++);
                info.type = PackUtil.tryValueOf(ContestTaskType.class, task.getString("type", ""), ContestTaskType.DEFAULT);
                info.taskData = task.getString("taskData", "");
                info.countNeeded = task.getInt("countNeeded", 1);
                info.pointsEarned = task.getInt("pointsEarned", 0);
                info.maxTimes = task.getInt("maxTimes", 0);
                contest.tasks.tasks.add(info);
            }
        }
        JsonValue ranks = from.get("rankRewards");
        if (ranks != null) {
            int index = 0;
            for (JsonValue rank : ranks) {
                ContestRankRewardInfo info = new ContestRankRewardInfo();
                // Rank rewards take no index from the JSON, so the position in the array is the
                // rankIndex and reordering the array renumbers them.
                info.rankIndex = index++;
                info.maxRank = rank.getString("maxRank", "");
                // loadRewards never returns null, so a rank without "rewards" gets an empty list.
                info.rewards = loadRewards(rank.get("rewards"));
                contest.rankRewards.rewardInfo.add(info);
            }
        }
        JsonValue progress = from.get("progressRewards");
        if (progress != null) {
            int index = 0;
            for (JsonValue step : progress) {
                ContestProgressRewardInfo info = new ContestProgressRewardInfo();
                // progressIndex is likewise the array position, and requiredPoints is 0 when
                // absent.
                info.progressIndex = index++;
                info.requiredPoints = step.getInt("requiredPoints", 0);
                info.rewards = loadRewards(step.get("rewards"));
                contest.progressRewards.rewardInfo.add(info);
            }
        }
        return contest;
    }

    private static List<RewardDrop> loadRewards(JsonValue from) {
        // Each drop is read by SpecialEventInfo.loadReward, the same reader that events use; a
        // null array gives an empty list.
        List<RewardDrop> drops = new ArrayList<>();
        if (from != null) {
            for (JsonValue drop : from) {
                drops.add(SpecialEventInfo.loadReward(drop));
            }
        }
        return drops;
    }

    public static List<ContestInfo> buildContests(List<ContestRaw> raws, int serverID) {
        List<ContestInfo> contests = new ArrayList<>();
        for (ContestRaw raw : raws) {
            // A contest that does not run on this server comes back null and is left out; the rest
            // keep the order of raws.
            ContestInfo contest = buildContest(raw, serverID);
            if (contest != null) {
                contests.add(contest);
            }
        }
        return contests;
    }

    /** The events of the server's full list: its sign-in rewards. */
    public static SpecialEvents buildEvents(SpecialEventsRaw raw, int serverID) {
        SpecialEvents events = new SpecialEvents();
        // Only the sign-in rewards are taken from raw; updateSpecialEvents is the method here that
        // adds events and contests to a SpecialEvents.
        events.signinRewards = raw.signinRewards;
        return events;
    }

    /** Adds or replaces the given events and contests, by ID. */
    public static void updateSpecialEvents(SpecialEvents events, Collection<SpecialEventRaw> eventList, Collection<ContestRaw> contestList, int serverID) {
        // Either collection may be null, and is then skipped.
        if (eventList != null) {
            for (SpecialEventRaw raw : eventList) {
                SpecialEventInfo info = buildEvent(raw.jsonString, serverID);
                // An event that does not run on this server is skipped here and never reaches
                // addOrUpdateEvent.
                if (info != null) {
                    events.addOrUpdateEvent(info);
                }
            }
        }
        if (contestList != null) {
            for (ContestRaw raw : contestList) {
                ContestInfo contest = buildContest(raw, serverID);
                if (contest != null) {
                    events.addOrUpdateContest(contest);
                }
            }
        }
    }
}
