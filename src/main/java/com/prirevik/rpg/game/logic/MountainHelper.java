/*
 * Decides whether the user can launch a mountain attack right now. It combines the unlock check,
 * each mode's open state from DifficultyModeHelper, the per-mode daily chance counters and the
 * attack cooldowns compared against server time. It also exposes two sets of open-day numbers,
 * which nothing here reads.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.IntSet;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.util.TimeUtil;

public abstract class MountainHelper {
    /**
     * Both sets contain the value 1, so that value counts for the summit and the caves alike.
     */
    public static final IntSet SUMMIT_OPEN_DAYS = new IntSet();
    public static final IntSet CAVES_OPEN_DAYS = new IntSet();

    static {
        MountainHelper.SUMMIT_OPEN_DAYS.add(2);
        MountainHelper.SUMMIT_OPEN_DAYS.add(4);
        MountainHelper.SUMMIT_OPEN_DAYS.add(6);
        MountainHelper.SUMMIT_OPEN_DAYS.add(1);

        MountainHelper.CAVES_OPEN_DAYS.add(3);
        MountainHelper.CAVES_OPEN_DAYS.add(5);
        MountainHelper.CAVES_OPEN_DAYS.add(7);
        MountainHelper.CAVES_OPEN_DAYS.add(1);
    }

    /**
     * The summit is tested first, then the caves, and either one qualifying returns true. A
     * cooldown end equal to the current server time already counts as elapsed. A locked mountain
     * returns false before any mode is queried.
     */
    public static boolean hasAttacksAvailable(IUser<?> user) {
        if(!Unlockables.isUnlocked(Unlockable.THE_MOUNTAIN, user)) {
            return false;
        } else {
            boolean summitOpen = DifficultyModeHelper.isOpen(GameMode.THE_MOUNTAIN_SUMMIT, user);
            boolean cavesOpen = DifficultyModeHelper.isOpen(GameMode.THE_MOUNTAIN_CAVES, user);
            long now = TimeUtil.serverTimeNow();
            if(summitOpen && user.getDailyChances("theSummit") > 0
                    && user.getCooldownEnd(CooldownType.THE_SUMMIT_ATTACK) <= now) {
                return true;
            } else if(cavesOpen && user.getDailyChances("theCaves") > 0
                    && user.getCooldownEnd(CooldownType.THE_CAVES_ATTACK) <= now) {
                return true;
            } else {
                return false;
            }
        }
    }
}
