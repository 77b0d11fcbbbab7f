package com.prirevik.rpg.game.data.bosspit;

import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.objects.User;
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
        user.resetRandom(RandomSeedType.BOSS_PIT_LOOT);
        assertEquals(first, roll(user, 2));
        // bossPitRewards.tab: the wizard gives philters in every phase, a yeti stone only in phase 2
        assertTrue(first.contains("STONE_ELECTROYETIx1"));
        List<String> phase0 = roll(user, 0);
        assertEquals(1, phase0.size());
        assertTrue(phase0.get(0).startsWith("EXP_PHILTERx"));
    }
}
