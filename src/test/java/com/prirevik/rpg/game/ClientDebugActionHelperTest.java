/*
 * Checks the debug screen's grants on the signed-in user. The user starts at team level 1, where
 * COLISEUM is locked and the RUNES mode is shut. After the team level is set to 50, the VIP level
 * to its maximum and all modes are opened, those checks must all turn true.
 */
package com.prirevik.rpg.game;

import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.GameMode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClientDebugActionHelperTest {

    /** The debug screen's grants: team level 50 opens what it gates, the highest VIP level, every mode open. */
    @Test
    public void debugActionsRaiseTheTeamAndVipLevelsAndOpenEveryMode() {
        User user = new User();
        user.setUserID(78L);
        user.setTeamLevel(1);
        ModelTestApp.signIn(user);
        // These false checks before the calls show that the later true results come from the debug
        // actions and not from the starting state.
        assertFalse(Unlockables.isUnlocked(Unlockable.COLISEUM, user));
        assertFalse(SpecialEventsHelper.isModeOpen(GameMode.RUNES));

        // None of the debug calls takes a user; each acts on the one signed in above.
        ClientDebugActionHelper.setTeamLevel(50);
        ClientDebugActionHelper.setVipLevel(VIPStats.getMaxLevel());
        ClientDebugActionHelper.openAllModes();

        assertEquals(50, user.getTeamLevel());
        assertTrue(Unlockables.isUnlocked(Unlockable.COLISEUM, user));
        assertTrue(Unlockables.isUnlocked(Unlockable.RUNES, user));
        assertEquals(VIPStats.getMaxLevel(), user.getVIPLevel());
        assertTrue(SpecialEventsHelper.isModeOpen(GameMode.RUNES));
    }
}
