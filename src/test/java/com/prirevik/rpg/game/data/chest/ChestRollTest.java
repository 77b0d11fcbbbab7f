/*
 * Checks that buying ten silver chests at once spends exactly their price and puts every rolled
 * drop into the user's items. The price of ten is read from ChestHelper first and given to the
 * user as their whole gold balance. A zero balance afterwards therefore shows that the full price
 * was taken.
 */
package com.prirevik.rpg.game.data.chest;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChestRollTest {

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    /** Ten chests bought at once are ten rolls of the chest's table, all paid and all kept. */
    @Test
    public void tenChestsGiveTenRolls() throws ClientErrorCodeException {
        User user = new User();
        user.setUserID(77L);
        // The same cost is used for the starting balance and as the price passed to buyChests.
        int cost = ChestHelper.getPurchaseCost(ChestType.SILVER, 10);
        user.setResource(ResourceType.GOLD, cost);
        ChestHelper.LootResults results = ChestHelper.buyChests(user, ChestType.SILVER, 10, cost, null);
        int items = 0;
        for (RewardDrop drop : results.lootDrops) {
            items += drop.quantity;
            // This uses >= rather than ==, because two rolls can drop the same item type and leave
            // more of it than any single drop.
            assertTrue(user.getItemAmount(drop.itemType) >= drop.quantity);
        }
        // silverChestDrops.tab: each roll gives one to two items
        assertTrue("ten chests gave " + items, items >= 10 && items <= 20);
        // No gold may be left, and none may have been taken beyond the cost.
        assertEquals(0, user.getResource(ResourceType.GOLD));
    }
}
