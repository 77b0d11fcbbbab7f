package com.prirevik.rpg.game.data.bosspit;

import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BossPitLootTest {

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    /**
     * Each drop becomes type and quantity, so two rolls compare as plain lists; always the evil
     * wizard at difficulty ONE.
     */
    private static List<String> roll(User user, int phase) {
        List<String> drops = new ArrayList<String>();
        for (RewardDrop drop : BossPitStats.rollLoot(user, UnitType.NPC_EVIL_WIZARD, phase, ModeDifficulty.ONE)) {
            drops.add(drop.itemType + "x" + drop.quantity);
        }
        return drops;
    }

    /** The reward table rolls from the user's seeded boss pit stream: the same seed, the same loot. */
    @Test
    public void rollsTheBossPitTableWithTheUsersSeed() {
        User user = new User();
        user.setUserID(1234L);
        List<String> first = roll(user, 2);
        // Resetting the boss pit loot stream starts it again from the user's seed, so the second
        // roll must equal the first.
        user.resetRandom(RandomSeedType.BOSS_PIT_LOOT);
        assertEquals(first, roll(user, 2));
        // bossPitRewards.tab: the wizard gives philters in every phase, a yeti stone only in phase 2
        assertTrue(first.contains("STONE_ELECTROYETIx1"));
        // Phase 0 is rolled after phase 2 without a reset, so only its shape is checked, never its
        // amount.
        List<String> phase0 = roll(user, 0);
        assertEquals(1, phase0.size());
        assertTrue(phase0.get(0).startsWith("EXP_PHILTERx"));
    }

    /**
     * The loot a phase may give, as shown where an item tells how to get it: the display rows
     * rolled at their least and most (the cache of ranges is made when the table is read).
     */
    @Test
    public void aPhaseShowsItsLootAsRanges() {
        User user = new User();
        List<ItemLootRange> loot = BossPitStats.getPhasePossibleLoot(UnitType.NPC_EVIL_WIZARD, 2, ModeDifficulty.ONE, user);
        assertEquals(2, loot.size());
        assertEquals(ItemType.EXP_PHILTER, loot.get(0).getType());
        // bossPitRewards.tab: 1-3 philters
        assertTrue(loot.get(0).getMin() >= 1 && loot.get(0).getMax() <= 3);
        assertEquals(ItemType.STONE_ELECTROYETI, loot.get(1).getType());
        // Phase 0 lists only the philter row, one entry against phase 2's two.
        assertEquals(1, BossPitStats.getPhasePossibleLoot(UnitType.NPC_EVIL_WIZARD, 0, ModeDifficulty.ONE, user).size());
    }
}
