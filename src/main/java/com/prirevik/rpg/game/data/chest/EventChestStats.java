/*
 * Event chest drop table parsed from table text passed to the constructor rather than from a file.
 * It has a ROOT node for real rolls and a DISPLAY node for previews. Both methods hold this
 * instance's lock while rolling and convert the results through RewardHelper. rollChest borrows
 * the user's seeded random for the EVENT chest type and returns it afterwards.
 */
package com.prirevik.rpg.game.data.chest;

import com.prirevik.common.droptable.DropItem;
import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.List;
import java.util.Random;

public class EventChestStats extends RPGDropTableStats<ChestContext> {
    private static final String DISPLAY_ROOT_NAME = "DISPLAY";

    /**
     * Keeps the raw table text next to the parsed table.
     */
    public String tableData;
    
    public EventChestStats(String tableDataArg) { 
        super("EventChestStats_from_JSON", tableDataArg, new ChestContextDTCode("ROOT", DISPLAY_ROOT_NAME));
        tableData = tableDataArg;
    }
    
    /**
     * Previews roll DISPLAY with a new unseeded java.util.Random, so results can differ between
     * calls and never draw from the user's seeded streams.
     */
    public List<RewardDrop> getPossibleLoot(IUser<?> user) {
        ChestContext context = new ChestContext(user);
        List<DropItem> dropItems;
        synchronized (this) {
            dropItems = getTable().roll(DISPLAY_ROOT_NAME, context, new Random());
        }
        return RewardHelper.convert(user, dropItems, false);
    }
    
    /**
     * The count and per-day flag feed the Count and PreviousRolls variables. The free-roll flag
     * stays null, so PreviousFreeRolls evaluates to 0 for event tables.
     */
    public List<RewardDrop> rollChest(IUser<?> user, UserFlag perDayUserFlag, int count) {
        List<DropItem> dropItems;
        ChestContext context = new ChestContext(user);
        context.setChestRollFlag(perDayUserFlag);
        context.setCount(count);
        context.setIsPaidRoll(true); // always paid for event chests
        synchronized (this) {
            dropItems = getTable().roll(context, user.getRandom(ChestHelper.getChestRandomSeed(user, ChestType.EVENT, count)));
        }
        user.returnRandom(ChestHelper.getChestRandomSeed(user, ChestType.EVENT, count));
        return RewardHelper.convert(user, dropItems, true);
    }
}
