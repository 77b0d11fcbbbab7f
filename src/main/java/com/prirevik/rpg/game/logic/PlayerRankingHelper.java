/*
 * Holds the client's cached leaderboard data and computes the user's own ranking scores. Each
 * updateRankings overload stores a server message's lists and ranks in static EnumMaps keyed by
 * RankType, then dispatches a RankingDataChangeEvent. Listeners read the new values through the
 * getters, which substitute defaults for rank types not yet loaded. calculateRankedStats derives
 * total power, the power of the five strongest heroes and total stars from the user's heroes, and
 * getYourScore reads those stored values back. clearCache empties all six maps at once.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.RankingDataChangeEvent;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ArenaRankingRow;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildRankings;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.PlayerArenaRankings;
import com.prirevik.rpg.network.messages.PlayerRankings;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.network.messages.RankType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class PlayerRankingHelper {
    /**
     * The maps are static and shared across the app. An entry persists until the next message of
     * the same rank type overwrites it or clearCache runs.
     */
    private static Map<RankType, List<PlayerRow>> topPlayers = new EnumMap(RankType.class);
    private static Map<RankType, Integer> yourRanks = new EnumMap(RankType.class);
    private static Map<RankType, List<GuildRow>> topGuilds = new EnumMap(RankType.class);
    private static Map<RankType, Integer> guildRanks = new EnumMap(RankType.class);
    private static Map<RankType, List<ArenaRankingRow>> topArenaPlayers = new EnumMap(RankType.class);
    private static Map<RankType, ArenaRankingRow> yourArenaInfo = new EnumMap(RankType.class);
    public static final int TOP_LIST_SIZE = 200;
    public static final int TOP_LIST_LOAD_SIZE = 220;
    public static final int MIN_LEVEL = 10;

    public PlayerRankingHelper() {
    }

    /**
     * Makes one pass over the heroes, adding each power to totalPower and each hero's stars to
     * totalStars in the loop's update clause. Meanwhile top5Powers stays sorted ascending with at
     * most five entries, so its first element is always the weakest one kept.
     */
    public static <H extends IHero<?>> void calculateRankedStats(IUser<H> user) {
        int totalStars = 0;
        int totalPower = 0;
        int teamPower = 0;
        ArrayList top5Powers = new ArrayList(5);
        int power = 0;

        IHero hero;
        for(Iterator heroIterator = user.getHeroes().iterator(); heroIterator.hasNext(); totalStars += hero.getStars()) {
            hero = (IHero)heroIterator.next();
            power = UnitStats.getPower(hero);
            totalPower += power;
            if(top5Powers.size() < 5) {
                // keep the list sorted ascending while filling it
                int insertAt;
                for(insertAt = 0; insertAt < top5Powers.size() && ((Integer)top5Powers.get(insertAt)).intValue() < power; ++insertAt) {
                    ;
                }

                top5Powers.add(insertAt, Integer.valueOf(power));
            } else if(((Integer)top5Powers.get(0)).intValue() < power) {
                // drop the smallest value and insert the new one in sorted position
                int insertAt;
                // Once the list is full, a power strictly above the smallest replaces it. insertAt
                // ends at the last slot whose next value is still below power, and the entries
                // before it shift down one, overwriting the smallest. Example: with
                // [5,10,20,30,40] and power 25, insertAt stops at 2; slots 0 and 1 take 10 and 20
                // and slot 2 takes 25, giving [10,20,25,30,40].
                for(insertAt = 0; insertAt < top5Powers.size() - 1 && ((Integer)top5Powers.get(insertAt + 1)).intValue() < power; ++insertAt) {
                    ;
                }

                for(int shift = 0; shift < insertAt; ++shift) {
                    top5Powers.set(shift, top5Powers.get(shift + 1));
                }

                top5Powers.set(insertAt, Integer.valueOf(power));
            }
        }

        // teamPower is the sum of up to five largest powers, and with fewer than five heroes it
        // equals totalPower. The example above sums to 125.
        Iterator powerIterator = top5Powers.iterator();

        while(powerIterator.hasNext()) {
            Integer topPower = (Integer)powerIterator.next();
            teamPower += topPower.intValue();
        }

        user.setTotalPower(totalPower);
        user.setTeamPower(teamPower);
        user.setTotalStars(totalStars);
    }

    public static void clearCache() {
        topPlayers.clear();
        yourRanks.clear();
        topGuilds.clear();
        guildRanks.clear();
        topArenaPlayers.clear();
        yourArenaInfo.clear();
    }

    public static int getGuildRank(RankType rankType) {
        Integer rank = (Integer)guildRanks.get(rankType);
        // -1 means no guild ranking has been received for this type; getYourRank uses the same
        // convention.
        return rank == null?-1:rank.intValue();
    }

    public static List<ArenaRankingRow> getTopArenaPlayers(RankType rankType) {
        List list = (List)topArenaPlayers.get(rankType);
        // A missing type yields an empty immutable list rather than null.
        return (List)(list != null?list:Collections.emptyList());
    }

    public static List<GuildRow> getTopGuilds(RankType rankType) {
        List list = (List)topGuilds.get(rankType);
        return (List)(list != null?list:Collections.emptyList());
    }

    /**
     * Ranks heroes by UnitStats.getPower through a hero-to-power HashMap, so heroes that are equal
     * by equals share one entry. It returns the first five heroes in the order
     * PackUtil.getEntriesSortedByValue gives with false. Fewer heroes give a shorter list.
     */
    public static <H extends IHero<?>> Collection<H> getTopHeroes(IUser<H> user) {
        LinkedList top5 = new LinkedList();
        HashMap heroPowerMap = new HashMap();
        IHero hero;
        for(Iterator heroIterator = user.getHeroes().iterator(); heroIterator.hasNext(); heroPowerMap.put(hero, Integer.valueOf(UnitStats.getPower(hero)))) {
            hero = (IHero)heroIterator.next();
        }

        Iterator entryIterator = PackUtil.getEntriesSortedByValue(heroPowerMap, false).iterator();

        while(entryIterator.hasNext()) {
            Entry entry = (Entry)entryIterator.next();
            top5.add(entry.getKey());
            if(top5.size() == 5) {
                break;
            }
        }

        return top5;
    }

    public static List<PlayerRow> getTopPlayers(RankType rankType) {
        List l = (List)topPlayers.get(rankType);
        return (List)(l != null?l:Collections.emptyList());
    }

    public static ArenaRankingRow getYourArenaInfo(RankType rankType) {
        ArenaRankingRow arenaInfo = (ArenaRankingRow)yourArenaInfo.get(rankType);
        // When no arena info is cached, a fresh empty ArenaRankingRow is returned rather than
        // stored, so callers never receive null.
        return arenaInfo == null?new ArenaRankingRow():arenaInfo;
    }

    public static int getYourRank(RankType rankType) {
        Integer rank = (Integer)yourRanks.get(rankType);
        return rank == null?-1:rank.intValue();
    }

    /**
     * Reads the stats last written by calculateRankedStats on the app's user. Any rank type other
     * than the two power types and total stars returns -1.
     */
    public static int getYourScore(RankType rankType) {
        User user = RPG.app.getYourUser();

        int score;
        switch(rankType) {
        case TOTAL_POWER:
            score = user.getTotalPower();
            break;
        case TEAM_POWER:
            score = user.getTeamPower();
            break;
        case TOTAL_STARS:
            score = user.getTotalStars();
            break;
        default:
            score = -1;
        }

        return score;
    }

    public static void updateRankings(GuildRankings message) {
        RankType rankType = message.rankType;
        // unmodifiableList wraps the message's list without copying it, so later changes to that
        // list show through.
        topGuilds.put(rankType, Collections.unmodifiableList(message.topGuilds));
        guildRanks.put(rankType, message.yourGuildRank);
        GuildInfo info = RPG.app.getYourGuildInfo();
        // Only four rank types also write their value and rank onto the shared GuildInfo; the
        // others are only cached.
        switch(message.rankType) {
        case TOTAL_POWER:
            info.totalPower = message.yourGuildValue;
            info.totalPowerRank = message.yourGuildRank;
            break;
        case TEAM_POWER:
            info.teamPower = message.yourGuildValue;
            info.teamPowerRank = message.yourGuildRank;
            break;
        case TOTAL_STARS:
            info.totalStars = message.yourGuildValue;
            info.totalStarsRank = message.yourGuildRank;
            break;
        case BIRTHDAY:
            info.birthdayPoints = message.yourGuildValue;
            info.birthdayRank = message.yourGuildRank;
            break;
        default:
            break;
        }
        // The event is sent after the caches and GuildInfo are written, so listeners see the new
        // data.
        EventHelper.dispatchEvent(new RankingDataChangeEvent(rankType));
    }

    public static void updateRankings(PlayerArenaRankings message) {
        RankType rankType = message.rankType;
        topArenaPlayers.put(rankType, Collections.unmodifiableList(message.topPlayers));
        yourArenaInfo.put(rankType, message.yourInfo);
        EventHelper.dispatchEvent(new RankingDataChangeEvent(rankType));
    }

    public static void updateRankings(PlayerRankings message) {
        RankType rankType = message.rankType;
        topPlayers.put(rankType, Collections.unmodifiableList(message.topPlayers));
        yourRanks.put(rankType, message.yourRank);
        IUser yourUser = RPG.app.getYourUser();
        // Stats are recomputed from the current heroes on each player ranking update, so
        // getYourScore reflects the roster before the event fires.
        calculateRankedStats(yourUser);
        EventHelper.dispatchEvent(new RankingDataChangeEvent(rankType));
    }
}
