/*
 * Converts between the client's clock and the server's clock, and splits server times into days
 * and weeks, either of the UTC server zone or of a user's own zone. Clock differences always go
 * through serverClockOffset. Day boundaries go through the user's zone offset less the server's
 * raw offset. Day and week arithmetic uses floorMod and floorDiv, so times before the epoch still
 * fall into the right day. The display helpers at the end turn client or server times into text in
 * the user's locale.
 */
package com.prirevik.rpg.util;

import com.prirevik.rpg.game.objects.IUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the game. Server times are ms since the epoch on the server's clock, in the server's
 * time zone (UTC) where a day or week begins. A user's "server time" is the server time moved by
 * the difference between the user's time zone and the server's, so that the user's days begin at
 * their local midnight.
 */
public final class TimeUtil {
    public static final long MILLIS_PER_SECOND = 1000L;
    /**
     * The chain starts from a long, so every product below is computed in long arithmetic.
     */
    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    public static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;
    /**
     * A month here is a flat 30 days, not a calendar month.
     */
    public static final long MILLIS_PER_MONTH = 30 * MILLIS_PER_DAY;

    /**
     * UTC has no daylight saving and a raw offset of zero, so the server's days and weeks begin at
     * UTC midnight.
     */
    private static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("UTC");

    /** The server's clock less the client's, in ms; the stand-in server shares this machine's clock. */
    private static long serverClockOffset = 0L;

    private TimeUtil() {
    }

    /**
     * Every other "now" in this class comes through here, so the clock offset is applied the same
     * way everywhere.
     */
    public static long serverTimeNow() {
        return System.currentTimeMillis() + serverClockOffset;
    }

    public static long convertToServerTime(long clientTime) {
        return clientTime + serverClockOffset;
    }

    /**
     * Exact inverse of convertToServerTime, as long as the offset has not changed between the two
     * calls.
     */
    public static long convertToClientTime(long serverTime) {
        return serverTime - serverClockOffset;
    }

    public static TimeZone getServerTimeZone() {
        return SERVER_TIME_ZONE;
    }

    /**
     * Raw offset only, so daylight saving never enters it; for UTC it is zero.
     */
    public static long getServerTimeZoneOffset() {
        return SERVER_TIME_ZONE.getRawOffset();
    }

    /** The zone's offset from UTC now, daylight saving included. */
    public static long getTimeZoneOffset(TimeZone timeZone) {
        // The instant is taken in server time, so a client clock that differs from the server's
        // does not move the daylight saving check.
        return timeZone.getOffset(serverTimeNow());
    }

    public static long getUserTimeZoneOffset(IUser<?> user) {
        return user.getTimeZoneOffset();
    }

    /**
     * Example: a user at UTC+2 has an offset of 7,200,000 ms, less the server's 0, so 22:00 UTC
     * maps to user server time 00:00 of the next day.
     */
    private static long getUserShift(IUser<?> user) {
        return getUserTimeZoneOffset(user) - getServerTimeZoneOffset();
    }

    /** Now in the user's server time. */
    public static long getUserServerTime(IUser<?> user) {
        return getUserServerTime(user, serverTimeNow());
    }

    /** A server time in the user's server time. */
    public static long getUserServerTime(IUser<?> user, long serverTime) {
        // Adds the shift, so the result is not a real instant but a time whose UTC fields read as
        // the user's local date and time.
        return serverTime + getUserShift(user);
    }

    /** A user's server time back in plain server time. */
    public static long reverseUserServerTime(IUser<?> user, long userServerTime) {
        // Undoes getUserServerTime only while the user's zone offset stays the same between the
        // two calls.
        return userServerTime - getUserShift(user);
    }

    /** Ms since the last midnight of the server's day. */
    public static long timeSinceMidnight(long serverTime) {
        // Example: serverTime -1, one ms before the epoch, gives floorMod(-1, 86,400,000) =
        // 86,399,999, the last ms of the previous day; plain % would give -1.
        return Math.floorMod(serverTime + getServerTimeZoneOffset(), MILLIS_PER_DAY);
    }

    /** The server time of today's (server day's) midnight plus the offset. */
    public static long computeTimeForDay(long offsetInDay) {
        return computeTimeForDay(offsetInDay, serverTimeNow(), getServerTimeZoneOffset());
    }

    /**
     * The server time of the midnight that begins the day holding the time, in the zone of the
     * offset (ms from UTC), plus the offset in the day.
     */
    public static long computeTimeForDay(long offsetInDay, long time, long zoneOffset) {
        // Example: time 90,000,000 with zoneOffset 7,200,000 has a local time of day of 97,200,000
        // mod 86,400,000 = 10,800,000, so offsetInDay 3,600,000 gives 90,000,000 - 10,800,000 +
        // 3,600,000 = 82,800,000, which is 01:00 local.
        return time - Math.floorMod(time + zoneOffset, MILLIS_PER_DAY) + offsetInDay;
    }

    /** The server time at which the user's own day reaches the offset today. */
    public static long computeUserServerTimeForDay(IUser<?> user, long offsetInDay) {
        // The midnight is found with the user's own zone offset, yet the result is a plain server
        // time instant, not a user server time.
        return computeTimeForDay(offsetInDay, serverTimeNow(), getUserTimeZoneOffset(user));
    }

    public static boolean isSameDay(long serverTime1, long serverTime2) {
        // Compares whole-day numbers; floorDiv keeps times before the epoch in the day they belong
        // to.
        return Math.floorDiv(serverTime1 + getServerTimeZoneOffset(), MILLIS_PER_DAY)
                == Math.floorDiv(serverTime2 + getServerTimeZoneOffset(), MILLIS_PER_DAY);
    }

    /** Whether both user server times fall in one user day, whose start is moved by the offset. */
    public static boolean isSameUserDay(IUser<?> user, long time1, long time2, long dayStartOffset) {
        // Both times are moved back by the offset before comparing. Example: with an offset of 4
        // hours, 03:00 becomes -01:00 (day -1) and 05:00 becomes 01:00 (day 0), so the two fall in
        // different days.
        return isSameDay(time1 - dayStartOffset, time2 - dayStartOffset);
    }

    /** The number of the server week (weeks since the epoch) of the time. */
    public static long getServerWeek(long serverTime) {
        // Weeks count from the epoch, so a week boundary falls on the weekday the epoch began on,
        // a Thursday, not on a calendar week start.
        return Math.floorDiv(serverTime + getServerTimeZoneOffset(), MILLIS_PER_WEEK);
    }

    /** A calendar at the user's present local time. */
    public static Calendar getUserDayCalendar(IUser<?> user) {
        // The calendar is in UTC but set to the shifted user server time, so its fields read as
        // the user's local date and time.
        Calendar calendar = Calendar.getInstance(SERVER_TIME_ZONE);
        calendar.setTimeInMillis(getUserServerTime(user));
        return calendar;
    }

    /** The day of the week ({@link Calendar#SUNDAY} ...) of the user's day. */
    public static int getUserDailyActivityDayOfWeek(IUser<?> user) {
        return getUserDayCalendar(user).get(Calendar.DAY_OF_WEEK);
    }

    /** The next client time at which one of the times of day (ms after the server's midnight) comes. */
    public static long calculateNextClientTime(Iterable<Long> timesOfDay, IUser<?> user) {
        long now = serverTimeNow();
        long midnight = now - timeSinceMidnight(now);
        long next = Long.MAX_VALUE;
        // A null element would throw NullPointerException when it is unboxed below.
        for (Long time : timesOfDay) {
            // Example: at 23:00, times of 01:00 and 22:00 both lie in the past today, so both move
            // to tomorrow, and 01:00 tomorrow is the earliest.
            long candidate = midnight + time;
            // A time of day equal to now counts as passed and moves to the next day.
            if (candidate <= now) {
                candidate += MILLIS_PER_DAY;
            }
            next = Math.min(next, candidate);
        }
        // An empty iterable leaves Long.MAX_VALUE, which is returned unconverted so that callers
        // can test for it.
        return next == Long.MAX_VALUE ? next : convertToClientTime(next);
    }

    /** The client time shown as date and time of this device. */
    public static String getClientTimeString(IUser<?> user, long clientTime) {
        // The client time is formatted as given, in the default zone that DateFormat uses.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, DisplayStringUtil.getuserLocale());
        return format.format(new Date(clientTime));
    }

    /** The server time shown as the time of day on this device. */
    public static String getShortClientTimeString(IUser<?> user, long serverTime) {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, DisplayStringUtil.getuserLocale());
        // Converted to client time first, so the text matches this device's clock.
        return format.format(new Date(convertToClientTime(serverTime)));
    }

    /** The present time of day in the time zone of the id. */
    public static String getGuildTime(String timeZoneId) {
        // A fixed US pattern gives a 12-hour clock; TimeZone.getTimeZone falls back to GMT for an
        // id it does not know.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(serverTimeNow()));
    }
}
