/*
 * Checks DifficultyModeHelper.recordOutcome for the mountain caves mode at difficulty ONE: what a
 * win changes on the user, and which error the entry gate reports when a rule fails. mountaineer
 * builds a user exactly at the mode's team-level requirement with a given number of "theCaves"
 * chances. record passes an outcome, a star count and a turn time. assertRefused expects a
 * ClientErrorCodeException carrying the given code.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.ModelTestApp;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DifficultyModeHelperTest {
    private static final GameMode CAVES = GameMode.THE_MOUNTAIN_CAVES;

    @BeforeClass
    public static void startApp() {
        ModelTestApp.start();
    }

    private static User mountaineer(int chances) {
        User user = new User();
        user.setUserID(5L);
        user.setTeamLevel(Unlockables.getTeamLevelReq(Unlockable.THE_MOUNTAIN));
        // Chances are stored under "theCaves", while a win's daily use is counted under
        // "theMountain".
        user.setDailyChances("theCaves", chances);
        return user;
    }

    private static void record(User user, CombatOutcome outcome, int stars, long turnTime) throws ClientErrorCodeException {
        // Every call uses difficulty ONE with empty drop and unit lists; in the win test, turnTime
        // is the time the cooldown end is counted from.
        DifficultyModeHelper.recordOutcome(user, CAVES, ModeDifficulty.ONE, outcome, stars, 0,
                Collections.<RewardDrop>emptyList(), Collections.<UnitType>emptyList(), 10, turnTime);
    }

    private static void assertRefused(ClientErrorCode code, User user) {
        try {
            record(user, CombatOutcome.WIN, 3, 0L);
            // Reached only if recordOutcome does not throw, which fails the test.
            fail("expected " + code);
        } catch (ClientErrorCodeException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /** A three-star win spends a chance, starts the cooldown and opens raids. */
    @Test
    public void aWinSpendsAChanceAndStartsTheCooldown() throws ClientErrorCodeException {
        User user = mountaineer(2);
        long start = TimeUtil.serverTimeNow();
        // A win at the current server time takes chances from 2 to 1, counts one use of
        // "theMountain", and sets the cooldown end to start plus the mode's duration.
        record(user, CombatOutcome.WIN, 3, start);
        assertEquals(1, user.getDailyChances("theCaves"));
        assertEquals(1, user.getDailyUses("theMountain"));
        assertEquals(start + DifficultyModeHelper.getCooldownDuration(CAVES, user),
                user.getCooldownEnd(CooldownType.THE_CAVES_ATTACK));
        assertTrue(user.isAutoAttackAvailable(CAVES, ModeDifficulty.ONE));

        // a loss after the cooldown has passed leaves chances and cooldown alone
        User loser = mountaineer(2);
        // A loss with the same start time keeps both chances and leaves auto attack closed.
        record(loser, CombatOutcome.LOSS, 3, start);
        assertEquals(2, loser.getDailyChances("theCaves"));
        assertFalse(loser.isAutoAttackAvailable(CAVES, ModeDifficulty.ONE));
    }

    /** The gate reports the first failing rule: lock, then chances, then cooldown. */
    @Test
    public void theGateRefusesInOrder() {
        User locked = mountaineer(0);
        // One team level below the requirement and also no chances, so the lock must be the error
        // reported.
        locked.setTeamLevel(locked.getTeamLevel() - 1);
        assertRefused(ClientErrorCode.GAME_MODE_LOCKED, locked);

        // At the required level, but with no chances left.
        assertRefused(ClientErrorCode.GAME_MODE_CHANCES_GONE, mountaineer(0));

        User cooling = mountaineer(1);
        // One chance left and a cooldown ending 60000 after now; the refused attempt must not
        // spend the chance.
        cooling.setCooldownEnd(CooldownType.THE_CAVES_ATTACK, TimeUtil.serverTimeNow() + 60000L);
        assertRefused(ClientErrorCode.GAME_MODE_COOLDOWN, cooling);
        assertEquals(1, cooling.getDailyChances("theCaves"));
    }
}
