/*
 * Tracks a catch-up window after a player's logout and grants stamina items for it. The user
 * stores a last-logout time and the ordinal of a CatchUpPeriod. checkUserInPeriod returns that
 * period while the time since logout still falls inside it, and otherwise resets both values.
 * claimStaminaRewards grants the stored period's packs and always resets both values.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.TimeType;
import com.prirevik.rpg.util.TimeUtil;

public class LapsedCatchUpHelper {

    /**
     * Each period opens startInterval after logout and stays open for one DURATION, with both ends
     * inclusive: FIVE_DAY covers 5 to 6 days, TEN_DAY 10 to 11 and FIFTEEN_DAY 15 to 16. Gaps such
     * as 7 days match no period. The ordinal is what gets stored on the user, so reordering the
     * constants changes what stored values mean.
     */
    public enum CatchUpPeriod {
        FIVE_DAY(DAY * 5, 20, "5 days lapsed"),
        TEN_DAY(DAY * 10, 50, "10 days lapsed"),
        FIFTEEN_DAY(DAY * 15, 70, "15 days lapsed");

        public static final long DURATION = DAY;

        private final long startInterval;
        private final int staminaPacks;
        private final String description;

        private CatchUpPeriod(long startInterval, int staminaPacks, String description) {
            this.startInterval = startInterval;
            this.staminaPacks = staminaPacks;
            this.description = description;
        }

        /**
         * Returns the first period, in declaration order, that contains the time, or null; for
         * example, 10.5 days gives TEN_DAY.
         */
        public static CatchUpPeriod getByTime(long timeSinceLogout) {
            for(CatchUpPeriod period : values()) {
                if(period.contains(timeSinceLogout)) {
                    return period;
                }
            }
            return null;
        }

        public final boolean contains(long timeSinceLogout) {
            if(timeSinceLogout < startInterval) // before start of period
                return false;
            if(timeSinceLogout > startInterval + DURATION) // elapsed > end time of period
                return false;
            return true; // inside of period
        }

        public final String getDescription() {
            return description;
        }

        public final int getStaminaPacks() {
            return staminaPacks;
        }
    }

    private static final long DAY = TimeUtil.MILLIS_PER_DAY;

    /**
     * Acts only when a logout time is stored. If the stored period no longer contains the time
     * since that logout, or its ordinal maps to no period, both values are reset to 0 and null is
     * returned.
     */
    public static CatchUpPeriod checkUserInPeriod(IUser<?> player) {
        long lastLogout = player.getTime(TimeType.LAPSED_CATCH_UP_LAST_LOGOUT);
        if(lastLogout > 0) {
            CatchUpPeriod catchUpPeriod = PackUtil.fromOrdinal(CatchUpPeriod.class, player.getCount(UserFlag.IN_LAPSED_CATCH_UP_PERIOD), null);;
            if(catchUpPeriod != null) {
                if(catchUpPeriod.contains(TimeUtil.serverTimeNow() - lastLogout)) {
                    return catchUpPeriod;
                }
            }

            player.setTime(TimeType.LAPSED_CATCH_UP_LAST_LOGOUT, 0L);
            player.setCount(UserFlag.IN_LAPSED_CATCH_UP_PERIOD, 0);
        }

        return null;
    }

    public static void claimStaminaRewards(IUser<?> player) {
        // The time window is not checked again here; the stored ordinal alone decides the pack
        // count.
        CatchUpPeriod currentPeriod = PackUtil.fromOrdinal(CatchUpPeriod.class, player.getCount(UserFlag.IN_LAPSED_CATCH_UP_PERIOD), null);
        if(currentPeriod != null) {
            player.addItem(ItemType.STAMINA_CONSUMABLE, currentPeriod.getStaminaPacks(), false, false, "Lapsed User Catch-Up Gift", currentPeriod.getDescription());
            LegendaryQuestHelper.onClaimStaminaRewards(player);
        }
        // Reset whether or not a period was found.
        player.setTime(TimeType.LAPSED_CATCH_UP_LAST_LOGOUT, 0L);
        player.setCount(UserFlag.IN_LAPSED_CATCH_UP_PERIOD, 0);
    }

    public static int getStaminaRewards(IUser<?> player) {
        // Goes through checkUserInPeriod, so asking for the count can reset an expired window.
        CatchUpPeriod currentPeriod = checkUserInPeriod(player);
        if(currentPeriod != null) {
            return currentPeriod.getStaminaPacks();
        }
        return 0;
    }
}
