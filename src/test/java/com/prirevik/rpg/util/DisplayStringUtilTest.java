package com.prirevik.rpg.util;

import com.prirevik.rpg.ui.resources.Strings;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Text built from the bundles: Strings' keys, numbers and durations. */
public class DisplayStringUtilTest {

    @Test
    public void aStringsKeyIsFilledWithItsArgumentsThroughTheGenericBundle() {
        assertEquals("Team level locked: Runes, 10", Strings.TEAM_LEVEL_LOCKED.format("Runes", 10));
        // 2500000 is shown as 2.5 with an M suffix.
        assertEquals("2.5M", DisplayStringUtil.formatNumber(2500000));
        // Too few arguments for the text: only the arguments are shown, nothing is thrown.
        assertEquals("[Runes]", Strings.TEAM_LEVEL_LOCKED.format("Runes"));
    }

    @Test
    public void aDurationShowsAtMostTheGivenNumberOfNonZeroParts() {
        // 90061000 ms is 86400000 (1d) + 3600000 (1h) + 60000 (1m) + 1000 (1s).
        assertEquals("1d 1h 1m 1s", DisplayStringUtil.convertTime(90061000L));
        // A cut-off result keeps the space after its last part.
        assertEquals("1d 1h ", DisplayStringUtil.convertTime(90061000L, 2));
        // Zero parts are skipped and do not count toward the limit.
        assertEquals("1d 1s", DisplayStringUtil.convertTime(86401000L, 2));
        // Rounded to the nearest second: 499 ms is no time at all.
        assertEquals("0s", DisplayStringUtil.convertTime(499L));
        assertEquals("1s", DisplayStringUtil.convertTime(500L));
        // A time of zero shows the given text in place of a duration.
        assertEquals("now", DisplayStringUtil.convertTime(0L, 4, "now"));
    }

    @Test
    public void romanNumeralsAndTimeZoneOffsets() {
        assertEquals("XIV", DisplayStringUtil.toRomanNumeral(14));
        assertEquals("MCMXCIX", DisplayStringUtil.toRomanNumeral(1999));
        // -19800000 ms is -5.5 hours, shown as hours:minutes.
        assertEquals("-5:30", DisplayStringUtil.getTimezoneDisplayString(-19800000L));
        assertEquals("+0:00", DisplayStringUtil.getTimezoneDisplayString(0L));
    }
}
