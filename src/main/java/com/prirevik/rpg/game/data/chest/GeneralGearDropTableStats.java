package com.prirevik.rpg.game.data.chest;

import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.network.messages.ItemType;

/**
 * The shared gear drop table, which the chest and merchant tables reach as their "Gear" table.
 */
public class GeneralGearDropTableStats extends RPGDropTableStats<UserDTContext> {

    /**
     * Created once with the class. get() always returns this instance, and the private constructor
     * allows no other.
     */
    private static final GeneralGearDropTableStats INSTANCE = new GeneralGearDropTableStats();

    private GeneralGearDropTableStats() {
        super("gearDrops.tab", new UserContextDTCode<UserDTContext>(ItemType.class));
    }

    public static GeneralGearDropTableStats get() {
        return INSTANCE;
    }
}
