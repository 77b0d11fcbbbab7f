/*
 * Reports whether a user can start at least one challenge attack right now, and holds fixed sets
 * of day numbers for the magic, physical and dragon challenge modes. The check gates on the
 * challenges unlock, then tests each mode in turn against the same server time.
 */
package com.prirevik.rpg.game.logic;

import com.badlogic.gdx.utils.IntSet;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CooldownType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.util.TimeUtil;

public abstract class ChallengesHelper {
    /**
     * Each of the three day sets includes day 1 alongside two days of its own.
     */
    public static final IntSet DRAGON_OPEN_DAYS;
    public static final IntSet MAGIC_OPEN_DAYS;
    public static final IntSet PHYSICAL_OPEN_DAYS;

    static {
        MAGIC_OPEN_DAYS = new IntSet();
        MAGIC_OPEN_DAYS.add(3);
        MAGIC_OPEN_DAYS.add(6);
        MAGIC_OPEN_DAYS.add(1);
        PHYSICAL_OPEN_DAYS = new IntSet();
        PHYSICAL_OPEN_DAYS.add(4);
        PHYSICAL_OPEN_DAYS.add(7);
        PHYSICAL_OPEN_DAYS.add(1);
        DRAGON_OPEN_DAYS = new IntSet();
        DRAGON_OPEN_DAYS.add(2);
        DRAGON_OPEN_DAYS.add(5);
        DRAGON_OPEN_DAYS.add(1);
    }

    public static boolean hasAttacksAvailable(IUser<?> user) {
        // A locked feature returns false before any mode or cooldown is read.
        if (!Unlockables.isUnlocked(Unlockable.CHALLENGES, user)) {
            return false;
        }
        boolean isRuneOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_MAGIC_IMMUNE, user);
        boolean isRingOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_PHYSICAL_IMMUNE, user);
        boolean isDragonsOpen = DifficultyModeHelper.isOpen(GameMode.CHALLENGES_ONLY_DRAGONS, user);
        // Read once so every cooldown is compared against the same instant.
        long timeNow = TimeUtil.serverTimeNow();
        // A mode qualifies only when open, with daily chances above zero and its cooldown ending
        // at or before now; the first qualifying mode returns true.
        if (isRuneOpen && user.getDailyChances("challengesMagic") > 0 && user.getCooldownEnd(CooldownType.CHALLENGES_MAGIC_ATTACK) <= timeNow) {
            return true;
        }
        if (isRingOpen && user.getDailyChances("challengesPhysical") > 0 && user.getCooldownEnd(CooldownType.CHALLENGES_PHYSICAL_ATTACK) <= timeNow) {
            return true;
        }
        // Dragon mode's check is inverted, so any one failed condition returns false.
        if (!isDragonsOpen || user.getDailyChances("challengesDragon") <= 0 || user.getCooldownEnd(CooldownType.CHALLENGES_DRAGON_ATTACK) > timeNow) {
            return false;
        }
        return true;
    }
}
