package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class UserHelperTest {

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    /** Spending: a charge the user can't afford is refused with the shortfall and changes nothing. */
    @Test
    public void chargingSpendsOrRefusesWithTheShortfall() throws ClientErrorCodeException {
        User user = new User();
        user.setResource(ResourceType.DIAMONDS, 30);
        // 30 - 20 leaves 10.
        UserHelper.chargeUser(user, ResourceType.DIAMONDS, 20, "test");
        assertEquals(10, user.getResource(ResourceType.DIAMONDS));
        try {
            UserHelper.chargeUser(user, ResourceType.DIAMONDS, 25, "test");
            fail();
        } catch (ClientErrorCodeException e) {
            assertEquals(ClientErrorCode.NOT_ENOUGH_DIAMONDS, e.getErrorCode());
            // The shortfall is 25 - 10 = 15, carried as the int extra.
            assertEquals(15, e.getIntExtra());
        }
        try {
            // A negative charge is refused with the generic ERROR rather than paid out.
            UserHelper.chargeUser(user, ResourceType.DIAMONDS, -5, "test");
            fail();
        } catch (ClientErrorCodeException e) {
            assertEquals(ClientErrorCode.ERROR, e.getErrorCode());
        }
        // Neither refused charge touched the balance.
        assertEquals(10, user.getResource(ResourceType.DIAMONDS));
    }

    /** Team XP carries across several levels in one gain, each level adding its stamina. */
    @Test
    public void teamXpLevelsTheUserUp() throws ClientErrorCodeException {
        User user = new User();
        user.setTeamLevel(1);
        // 20 XP to start plus a gain of L1 + L2 - 10 is L1 + L2 + 10: two levels with 10 left
        // over.
        user.setResource(ResourceType.TEAM_XP, 20);
        int gain = TeamLevelStats.getEXPToNextLevel(1) + TeamLevelStats.getEXPToNextLevel(2) - 10;
        UserHelper.giveUser(user, ResourceType.TEAM_XP, gain, false, "test");
        assertEquals(3, user.getTeamLevel());
        assertEquals(10, user.getResource(ResourceType.TEAM_XP));
        // Stamina comes from the gains of levels 2 and 3 only; level 1 adds none.
        assertEquals(TeamLevelStats.getStaminaGainOnLevel(2) + TeamLevelStats.getStaminaGainOnLevel(3),
                user.getResource(ResourceType.STAMINA));
    }

    /** VIP tickets move the VIP level both ways: up as they are given, down as they are spent. */
    @Test
    public void vipTicketsSetTheVipLevel() throws ClientErrorCodeException {
        User user = new User();
        int level2 = VIPStats.getVIPTicketsInThisLevel(2);
        // One ticket past the level 2 amount reaches level 2.
        UserHelper.giveUser(user, ResourceType.VIP_TICKETS, level2 + 1, false, "test");
        assertEquals(2, user.getVIPLevel());
        // Spending 2 leaves one below that amount, back to level 1.
        UserHelper.chargeUser(user, ResourceType.VIP_TICKETS, 2, "test");
        assertEquals(1, user.getVIPLevel());
    }

    /** Stamina regenerates as it is read: one point per elapsed interval, up to the level's cap. */
    @Test
    public void staminaRegeneratesUpToTheCap() {
        User user = new User();
        user.setTeamLevel(1);
        long interval = UserHelper.getResourceGenerationInterval(ResourceType.STAMINA, user);
        // The extra millisecond keeps the elapsed time past three full intervals, off the
        // boundary.
        user.setLastResourceGenerationTime(ResourceType.STAMINA, TimeUtil.serverTimeNow() - 3 * interval - 1);
        assertEquals(3, user.getResource(ResourceType.STAMINA));
        // Last generation at time 0 fills stamina to its cap.
        user.setLastResourceGenerationTime(ResourceType.STAMINA, 0L);
        int cap = UserHelper.getResourceCap(ResourceType.STAMINA, user);
        assertEquals(cap, user.getResource(ResourceType.STAMINA));
        // Spending from full restarts the timer, so the spent points are not given straight back.
        user.setResource(ResourceType.STAMINA, cap - 6);
        // Had the timer not restarted, this read would give the 6 points back.
        assertEquals(cap - 6, user.getResource(ResourceType.STAMINA));
    }
}
