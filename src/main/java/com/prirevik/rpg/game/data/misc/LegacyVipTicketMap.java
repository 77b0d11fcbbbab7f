package com.prirevik.rpg.game.data.misc;

/**
 * Maps a VIP level to the equivalent number of legacy VIP tickets.
 */
public class LegacyVipTicketMap {

    //@formatter:off
    public static final int[] legacyVipTicketsByLevel = { 0, 10, 100, 300, 500, 1000, 2000, 3000, 5000, 7000, 10000, 
                                                             15000, 20000, 35000, 55000, 80000, 110000, 150000, 200000, 250000, 300000 };
    //@formatter:on

    public static int getLegacyVipTicketsByLevel(int vipLevel) {
        // Levels below 1 or past the table's end map to the level 0 value of 0 tickets rather than
        // throwing; e.g. level 3 gives 300, level 21 gives 0.
        if ((vipLevel <= 0) || (vipLevel >= legacyVipTicketsByLevel.length)) {
            return legacyVipTicketsByLevel[0];
        }
        return legacyVipTicketsByLevel[vipLevel];
    }

}
