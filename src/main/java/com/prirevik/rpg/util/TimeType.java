package com.prirevik.rpg.util;

/**
 * Enum that represents types of times
 *
 */
public enum TimeType {
    /**
     * The declaration order runs from the largest unit to the smallest. Code that uses ordinal()
     * depends on this order.
     */
    DAYS,
    HOURS,
    MINUTES,
    SECONDS
}
