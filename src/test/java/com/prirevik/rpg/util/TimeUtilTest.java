/*
 * Checks TimeUtil's conversions between server time and a user's time, which are shifted by the
 * user's zone offset in milliseconds, and its same-day tests, which take an extra offset for a day
 * that starts at a later hour. Fixed timestamps give exact results. The loop over extreme zones
 * reads the real clock, so there it only checks that the current moment lies inside the computed
 * day.
 */
package com.prirevik.rpg.util;

import com.prirevik.rpg.game.objects.User;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's days: the server's (UTC) and each user's, which begins at the user's midnight. */
public class TimeUtilTest {
    private static final long HOUR = TimeUtil.MILLIS_PER_HOUR;
    /** 2020-01-02 00:00 UTC. */
    private static final long MIDNIGHT = 1577923200000L;

    private static User userAt(int zoneOffset) {
        User user = new User();
        user.setTimeZoneOffset(zoneOffset);
        return user;
    }

    @Test
    public void aUsersDayBeginsAtTheUsersMidnight() {
        // Nine hours in milliseconds is 32,400,000, which fits in the int offset.
        User tokyo = userAt((int) (9 * HOUR));
        // 20:00 UTC is 05:00 of the next day in Tokyo.
        long serverTime = MIDNIGHT + 20 * HOUR;
        long userTime = TimeUtil.getUserServerTime(tokyo, serverTime);
        assertEquals(5 * HOUR, TimeUtil.timeSinceMidnight(userTime));
        // Converting to user time and back must return the same server time.
        assertEquals(serverTime, TimeUtil.reverseUserServerTime(tokyo, userTime));
        // The user's 05:00 today, back in server time, is 20:00 UTC of the day before.
        long fiveToday = TimeUtil.computeUserServerTimeForDay(tokyo, 5 * HOUR);
        assertEquals(20 * HOUR, TimeUtil.timeSinceMidnight(fiveToday));
        // "Today" is the user's own day, far east or far west of the server, at any hour.
        for (User user : new User[] {userAt((int) (14 * HOUR)), userAt((int) (-12 * HOUR))}) {
            // UTC+14 and UTC-12 are the widest offsets east and west of UTC.
            long before = TimeUtil.serverTimeNow();
            long dayStart = TimeUtil.computeUserServerTimeForDay(user, 0);
            // The clock is read before and after the computation, so the check holds even if time
            // passes in between: the day must start no later than the second reading and end after
            // the first.
            assertTrue(dayStart <= TimeUtil.serverTimeNow() && before < dayStart + TimeUtil.MILLIS_PER_DAY);
        }
    }

    @Test
    public void dayBoundariesMoveWithTheOffsetAndTheZone() {
        assertTrue(TimeUtil.isSameDay(MIDNIGHT, MIDNIGHT + 23 * HOUR));
        assertFalse(TimeUtil.isSameDay(MIDNIGHT - 1, MIDNIGHT));
        // With the day starting at 05:00, 04:59 still belongs to the day before.
        User user = userAt(0);
        // With zone 0 and a 5 hour offset, 23:00 of the day before and 04:00 both fall in the day
        // that began at 05:00 the previous morning.
        assertTrue(TimeUtil.isSameUserDay(user, MIDNIGHT - HOUR, MIDNIGHT + 4 * HOUR, 5 * HOUR));
        assertFalse(TimeUtil.isSameUserDay(user, MIDNIGHT + 4 * HOUR, MIDNIGHT + 5 * HOUR, 5 * HOUR));
        // Midnight of the day holding the time, in a zone one hour behind UTC, plus the offset.
        assertEquals(MIDNIGHT + HOUR + 2 * HOUR, TimeUtil.computeTimeForDay(2 * HOUR, MIDNIGHT + 3 * HOUR, -HOUR));
        // At 00:00 UTC a zone one hour behind is still at 23:00 of the previous date, whose
        // midnight was 23 hours earlier. By the same rule, 03:00 UTC in the check above gives that
        // zone's midnight at 01:00 UTC, plus the 2 hour offset.
        assertEquals(MIDNIGHT - 23 * HOUR, TimeUtil.computeTimeForDay(0, MIDNIGHT, -HOUR));
    }
}
