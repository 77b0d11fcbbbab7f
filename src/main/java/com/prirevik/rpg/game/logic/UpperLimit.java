/*
 * Caps resource totals at LIMIT_INT and reports whether adding an amount to a user's current
 * resource stays under the cap, goes over it, or starts already at it.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ResourceType;

public class UpperLimit {
    public enum UpperLimitType {
        NOT_OVER_LIMIT, OVER_LIMIT, ALREADY_OVER_LIMIT;
    }

    public static final int LIMIT_INT = 2100000000;

    public static UpperLimitType checkLimit(IUser<?> user, ResourceType type, int value) {
        if(user.getResource(type) >= LIMIT_INT) {
            return UpperLimitType.ALREADY_OVER_LIMIT;
        }

        return getTotalResourceAmount(user, type, value) > LIMIT_INT ? UpperLimitType.OVER_LIMIT : UpperLimitType.NOT_OVER_LIMIT;
    }

    /**
     * Clamps the long sum before the int cast. For example, holding 2,000,000,000 and adding
     * 200,000,000 yields 2,100,000,000.
     */
    public static int getLimitedTotalResourceAmount(IUser<?> user, ResourceType type, long value) {
        return (int) Math.min(getTotalResourceAmount(user, type, value), LIMIT_INT);
    }

    public static long getTotalResourceAmount(IUser<?> user, ResourceType type, long value) {
        return user.getResource(type) + value;
    }
}
