// Stand-in for the maker's library (com.prirevik.common): the moon's phase on a calendar's date.
package com.prirevik.common;

import java.util.Calendar;

public final class MoonPhaseUtil {
    /** Mean length of a lunar month in days. */
    private static final double SYNODIC_MONTH = 29.530588853;
    /** A new moon: 2000-01-06 18:14 UTC, in epoch milliseconds. */
    private static final long KNOWN_NEW_MOON = 947182440000L;
    private static final double DAY_MILLIS = 86400000.0;

    private MoonPhaseUtil() {
    }

    /**
     * The phase in eighths of the lunar month: 0 new moon, 2 first quarter, 4 full moon, 6 last
     * quarter, odd values the days between.
     */
    public static int getMoonPhase(Calendar calendar) {
        double days = (calendar.getTimeInMillis() - KNOWN_NEW_MOON) / DAY_MILLIS;
        double age = days % SYNODIC_MONTH;
        if (age < 0) {
            age += SYNODIC_MONTH;
        }
        return (int) Math.floor(age / SYNODIC_MONTH * 8 + 0.5) & 7;
    }
}
