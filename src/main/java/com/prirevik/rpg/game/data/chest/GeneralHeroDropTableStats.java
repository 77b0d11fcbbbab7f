package com.prirevik.rpg.game.data.chest;

import com.prirevik.rpg.game.data.RPGDropTableStats;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.network.messages.ItemType;

/**
 * The shared hero drop table, which the chest and merchant tables reach as their "Hero" table.
 */
public class GeneralHeroDropTableStats extends RPGDropTableStats<UserDTContext> {

    /**
     * Created once with the class. get() always returns this instance, and the private constructor
     * allows no other.
     */
    private static final GeneralHeroDropTableStats INSTANCE = new GeneralHeroDropTableStats();

    private GeneralHeroDropTableStats() {
        super("heroDrops.tab", new UserContextDTCode<UserDTContext>(ItemType.class));
    }

    public static GeneralHeroDropTableStats get() {
        return INSTANCE;
    }
}
