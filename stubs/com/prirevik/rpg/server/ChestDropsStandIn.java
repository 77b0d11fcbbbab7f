// Part of the game server stand-in (see GameServerStandIn): the chests' possible drops that the
// server hands out, rolled from the chest tables for the user: the silver chest's heroes and loot,
// the gold chest's hero of the month and heroes of the day, until the day ends.
package com.prirevik.rpg.server;

import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.game.data.chest.ChestStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

final class ChestDropsStandIn {

    /** The heroes of the day that the gold chest shows at most. */
    private static final int DAILY_HEROES = 4;

    private ChestDropsStandIn() {
    }

    static PossibleChestDrops possibleDrops(User user, long now) {
        PossibleChestDrops drops = new PossibleChestDrops();
        for (UnitType hero : ChestStats.getPossibleHeroes(user, ChestType.SILVER)) {
            drops.bronzeDrops.add(heroDrop(hero));
        }
        drops.bronzeDrops.addAll(ChestStats.getPossibleLoots(ChestType.SILVER));

        List<UnitType> heroes = new ArrayList<UnitType>(ChestStats.getPossibleHeroes(user, ChestType.GOLD));
        Collections.sort(heroes);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(now);
        if (!heroes.isEmpty()) {
            // The hero of the month changes with the month; the heroes of the day with the day.
            UnitType monthly = heroes.get((day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH)) % heroes.size());
            drops.goldMonthlyDrop = heroDrop(monthly);
            heroes.remove(monthly);
            SeededRandom random = new SeededRandom(now / TimeUtil.MILLIS_PER_DAY);
            for (int i : random.randomIndices(heroes.size(), DAILY_HEROES)) {
                drops.goldDailyDrops.add(heroDrop(heroes.get(i)));
            }
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        drops.endTime = day.getTimeInMillis();
        return drops;
    }

    private static RewardDrop heroDrop(UnitType hero) {
        RewardDrop drop = new RewardDrop();
        drop.itemType = UnitStats.getHeroItemType(hero);
        drop.quantity = 1;
        return drop;
    }
}
