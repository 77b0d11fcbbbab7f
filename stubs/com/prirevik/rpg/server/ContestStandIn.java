// Stand-in for the game server's contests (a host this workplace lacks): one contest open in
// week-long turns from the stand-in's start, each turn a contest of its own, its tasks some that
// the client's ContestHelper counts, its prizes the project's resources and items. Each kept
// user's score is counted on the user's model by that same ContestHelper as the client applies
// its actions; the rankings order the users by it. See stubs/README.md, "Game server stand-in".
package com.prirevik.rpg.server;

import com.prirevik.rpg.game.logic.ContestHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.specialevent.SpecialEventBuilder;
import com.prirevik.rpg.network.messages.ContestData;
import com.prirevik.rpg.network.messages.ContestRankRewardInfo;
import com.prirevik.rpg.network.messages.ContestRankingRow;
import com.prirevik.rpg.network.messages.ContestRankings;
import com.prirevik.rpg.network.messages.ContestRaw;
import com.prirevik.rpg.network.messages.ContestTaskType;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SpecialEventsRaw;
import com.prirevik.rpg.server.GameServerStandIn.UserState;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ContestStandIn {
    /** The first turn's event ID; each later turn's contest is numbered on from it. */
    static final long FIRST_CONTEST_ID = 100L;
    /** The tasks, by their index: type, task data, count needed, points earned. */
    private static final Object[][] TASKS = {
            {ContestTaskType.BATTLE_WON, "", 1, 10},
            {ContestTaskType.HERO_LEVELS_GAINED, "", 1, 5},
            {ContestTaskType.HERO_SKILLS_LEVELED, "", 1, 3},
            {ContestTaskType.RESOURCE_BURN, ResourceType.GOLD.name(), 1000, 1}};
    /** The prizes of a score reached, lowest first. */
    private static final String PROGRESS_REWARDS = "[{\"requiredPoints\":20,\"rewards\":[" + reward(ResourceType.GOLD, 5000) + "]}"
            + ",{\"requiredPoints\":60,\"rewards\":[" + reward(ResourceType.DIAMONDS, 50) + "]}"
            + ",{\"requiredPoints\":150,\"rewards\":[" + reward(ResourceType.DIAMONDS, 100) + "," + reward(ItemType.ORANGE_CHEST_ROLL_X1, 1) + "]}]";
    /** The prizes of a place, best first ("#3": the places up to the third, "50%": the top half). */
    private static final String RANK_REWARDS = "[{\"maxRank\":\"#1\",\"rewards\":[" + reward(ResourceType.DIAMONDS, 300) + ","
            + reward(ItemType.ORANGE_CHEST_ROLL_X1, 1) + "]}"
            + ",{\"maxRank\":\"#3\",\"rewards\":[" + reward(ResourceType.DIAMONDS, 150) + "]}"
            + ",{\"maxRank\":\"#10\",\"rewards\":[" + reward(ResourceType.DIAMONDS, 50) + "]}"
            + ",{\"maxRank\":\"50%\",\"rewards\":[" + reward(ResourceType.GOLD, 20000) + "]}]";

    private final GameServerStandIn server;
    /** The server's events, which hold the contests from the first served, as the client's do. */
    private SpecialEventsRaw events;
    private final long startTime = TimeUtil.serverTimeNow();

    ContestStandIn(GameServerStandIn server, SpecialEventsRaw events) {
        this.server = server;
        this.events = events;
    }

    private static String reward(ResourceType type, int quantity) {
        return "{\"kind\":\"RESOURCE\",\"resourceType\":\"" + type.name() + "\",\"quantity\":" + quantity + "}";
    }

    private static String reward(ItemType type, int quantity) {
        return "{\"kind\":\"ITEM\",\"itemType\":\"" + type.name() + "\",\"quantity\":" + quantity + "}";
    }

    /** The contest of the turn holding {@code now}. */
    private long contestID(long now) {
        return FIRST_CONTEST_ID + (now - startTime) / TimeUtil.MILLIS_PER_WEEK;
    }

    /** The contest as its JSON reads (SpecialEventBuilder.buildContest): open for its week. */
    private ContestRaw raw(long contestID) {
        long start = startTime + (contestID - FIRST_CONTEST_ID) * TimeUtil.MILLIS_PER_WEEK;
        StringBuilder tasks = new StringBuilder();
        for (int task = 0; task < TASKS.length; task++) {
            tasks.append(task == 0 ? "" : ",").append("{\"taskIndex\":").append(task).append(",\"type\":\"").append(TASKS[task][0])
                    .append("\",\"taskData\":\"").append(TASKS[task][1]).append("\",\"countNeeded\":").append(TASKS[task][2])
                    .append(",\"pointsEarned\":").append(TASKS[task][3]).append(",\"maxTimes\":0}");
        }
        ContestRaw raw = new ContestRaw();
        raw.jsonString = "{\"type\":\"CONTEST\",\"id\":" + contestID
                + ",\"timeRange\":[{\"serverFilter\":\"\",\"start\":" + start + ",\"end\":" + (start + TimeUtil.MILLIS_PER_WEEK)
                + ",\"visibleAfter\":" + start + "}]"
                + ",\"displayInfo\":{\"sortIndex\":0,\"hidden\":false,\"title\":\"Weekly contest\",\"image\":\"\""
                + ",\"summary\":\"Win battles, level up heroes and their skills, spend gold: each task done scores. The best scores of the week take the best prizes.\"}"
                + ",\"tasks\":[" + tasks + "],\"rankRewards\":" + RANK_REWARDS + ",\"progressRewards\":" + PROGRESS_REWARDS + "}";
        return raw;
    }

    /** The contest now open, which the user enters (its score kept on the model from 0), and the user's standing in each contest. */
    ContestRaw serve(UserState user) {
        long contestID = contestID(TimeUtil.serverTimeNow());
        ContestRaw raw = raw(contestID);
        // The server's events hold the contest, so ContestHelper counts its tasks on the kept users.
        if (events != null) {
            SpecialEventsHelper.setSpecialEvents(events, 0);
            events = null;
        }
        SpecialEventsHelper.addOrUpdateContest(raw, 0);
        if (user.model.getContestData(contestID) == null) {
            user.model.getContestData().put(contestID, new ClientContestData(contestID, new ContestData()));
        }
        keep(user);
        return raw;
    }

    /** The user's standing in each contest entered, as the model counted its tasks: points, place and each task's counts. */
    void keep(UserState user) {
        for (ClientContestData kept : user.model.getContestData().values()) {
            ContestData data = new ContestData();
            data.points = kept.getPoints();
            List<UserState> ranked = ranked(kept.getEventID());
            data.rank = ranked.indexOf(user) + 1;
            data.totalPlayers = ranked.size();
            for (int task = 0; task < TASKS.length; task++) {
                data.extraData.taskCompletionCount.put(task, kept.getCompletedCount(task));
                data.extraData.taskPartialCount.put(task, kept.getPartialCount(task));
            }
            user.contests.contests.put(kept.getEventID(), data);
        }
    }

    /** The users with points in the contest, the most first. */
    private List<UserState> ranked(final long contestID) {
        List<UserState> ranked = new ArrayList<UserState>();
        for (UserState each : server.users.values()) {
            if (each.contestPoints(contestID) > 0) {
                ranked.add(each);
            }
        }
        Collections.sort(ranked, new Comparator<UserState>() {
            @Override
            public int compare(UserState a, UserState b) {
                return Long.compare(b.contestPoints(contestID), a.contestPoints(contestID));
            }
        });
        return ranked;
    }

    /**
     * The contest's ranking among the users kept here, by the points each holds in it, each row
     * with the prize of its place; for the user's own row alone, the lists stay empty.
     */
    ContestRankings rankings(UserState user, long contestID, boolean yoursOnly) {
        List<UserState> ranked = ranked(contestID);
        ContestRankings rankings = new ContestRankings();
        // A user without points has no rank (0).
        rankings.yourInfo = rankingRow(user, contestID, ranked.indexOf(user) + 1, ranked.size());
        if (!yoursOnly) {
            for (int i = 0; i < ranked.size(); i++) {
                UserState each = ranked.get(i);
                ContestRankingRow row = rankingRow(each, contestID, i + 1, ranked.size());
                rankings.topPlayers.add(row);
                long guildID = user.info.basicInfo.guildID;
                if (guildID != 0 && each.info.basicInfo.guildID == guildID) {
                    rankings.guildMembers.add(row);
                }
            }
        }
        return rankings;
    }

    private ContestRankingRow rankingRow(UserState user, long contestID, int rank, int players) {
        ContestRankingRow row = new ContestRankingRow();
        row.playerRow.info = user.info.basicInfo;
        GuildInfo guild = server.guilds.get(user.info.basicInfo.guildID);
        if (guild != null) {
            row.playerRow.guildInfo = guild.basicInfo;
        }
        row.points = user.contestPoints(contestID);
        row.rank = rank;
        ContestInfo contest = SpecialEventBuilder.buildContest(raw(contestID), 0);
        ContestRankRewardInfo prize = rank > 0 ? ContestHelper.getRankInfo(rank, players, contest) : null;
        row.contestRankIndex = prize == null ? -1 : prize.rankIndex;
        return row;
    }
}
