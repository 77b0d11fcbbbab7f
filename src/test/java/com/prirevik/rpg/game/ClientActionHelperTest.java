/*
 * Checks that a gold purchase made through the client action helper changes the signed-in user. A
 * user with enough diamonds is signed in through ModelTestApp, and buyGold reports its outcome to
 * a listener. The test then compares the reported gold amounts with the user's gold, diamonds and
 * daily use count.
 */
package com.prirevik.rpg.game;

import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClientActionHelperTest {

    /** Buying two golds through the player's action: diamonds go (the first is free), gold comes, uses counted. */
    @Test
    public void buyingGoldChangesTheSignedInUser() {
        User user = new User();
        user.setUserID(77L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.ALCHEMY));
        user.setResource(ResourceType.DIAMONDS, 10000);
        // Signing in must come after the user is set up, because buyGold takes no user and acts on
        // the signed-in one.
        ModelTestApp.signIn(user);

        // The listener puts the success flag at index 0 and the result at index 1. The list is
        // final so the anonymous listener can capture it.
        final List<Object> results = new ArrayList<Object>();
        ClientActionHelper.buyGold(2, new ActionListener() {
            @Override
            public void onResult(boolean success, Object result) {
                results.add(success);
                results.add(result);
            }
        });

        assertEquals(Boolean.TRUE, results.get(0));
        int gold = 0;
        // The result is read as an Iterable of Integers, one gold amount per purchase. Their sum
        // must equal the user's whole gold balance.
        for (Integer each : (Iterable<Integer>) results.get(1)) {
            gold += each;
        }
        assertTrue(gold > 0);
        assertEquals(gold, user.getResource(ResourceType.GOLD));
        assertTrue(user.getResource(ResourceType.DIAMONDS) < 10000);
        // Two purchases are expected to count as two daily uses under "buy_gold".
        assertEquals(2, user.getDailyUses("buy_gold"));
    }
}
