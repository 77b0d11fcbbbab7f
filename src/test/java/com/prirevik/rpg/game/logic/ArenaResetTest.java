/*
 * Checks that ArenaHelper refuses a fight pit reset once the daily reset uses reach the VIP
 * allowance, and that the refusal leaves the diamonds untouched.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ResourceType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ArenaResetTest {

    /** VIP 3 allows one fight pit reset a day: a second one is refused and costs no diamonds. */
    @Test
    public void aResetPastTheVipAllowanceIsRefused() {
        User user = ModelTestApp.signIn(new User());
        user.setVIPLevel(3);
        user.setResource(ResourceType.DIAMONDS, 10000);
        // One reset already counted for today, which at VIP 3 is the whole allowance.
        user.setDailyUses(ArenaHelper.getResetUseType(ArenaType.FIGHT_PIT), 1);
        try {
            ArenaHelper.resetArenaChances(user, ArenaType.FIGHT_PIT);
            fail("a second reset at VIP 3 went through");
        } catch (ClientErrorCodeException e) {
            // All 10000 diamonds remain, so the refusal happens before any cost is taken.
            assertEquals(10000, user.getResource(ResourceType.DIAMONDS));
        }
    }
}
