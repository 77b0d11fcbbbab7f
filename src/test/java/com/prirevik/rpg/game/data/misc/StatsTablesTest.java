package com.prirevik.rpg.game.data.misc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatsTablesTest {

    /** vipstats.tab and teamlevelstats.tab load from the class path and answer by level. */
    @Test
    public void tablesLoadAndAnswerByLevel() {
        // rows ZERO..FIFTEEN: row 0 is VIP level 0
        assertEquals(15, VIPStats.getMaxLevel());
        assertEquals(7, VIPStats.getValue(5, VIPFeature.ALCHEMY));
        assertEquals(5, VIPStats.getUnlockLevel(VIPFeature.RAID_10));
        // -1: no VIP level gives 1000 alchemy uses.
        assertEquals(-1, VIPStats.getAmountUnlockLevel(VIPFeature.ALCHEMY, 1000));
        boolean raidChanged = false;
        // Level 5 changes the raid feature but never the VIP tickets.
        for (VIPFeature feature : VIPStats.getChangedFeatures(5)) {
            assertFalse(feature == VIPFeature.VIP_TICKETS);
            raidChanged |= feature == VIPFeature.RAID_10;
        }
        assertTrue(raidChanged);

        // rows 1..60, indexed by the level itself
        assertEquals(60, TeamLevelStats.getGlobalMaxLevel());
        // Indexed by the level itself: 80 is the EXP to go from level 3 to level 4.
        assertEquals(80, TeamLevelStats.getEXPToNextLevel(3));
        // Level 60, the last row, gives 120 stamina.
        assertEquals(120, TeamLevelStats.getMaxStamina(60));
    }
}
