/*
 * Robolectric tests for CommonAppMgr's time formatting: formatClock turns a second count into
 * MM:SS, and formatDuration and toSeconds convert between a seconds string and HH:MM:SS parts.
 */
package com.ellerel.roundbell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonAppMgrTest {

    @Test
    public void formatClockIsMinutesAndSecondsInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset would change the digits if the clock text went through
        // local time. The finally block puts the old default back for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            CommonAppMgr app = new CommonAppMgr();
            assertEquals("03:00", app.formatClock(180));
            assertEquals("59:59", app.formatClock(3599));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void formatDurationAndToSecondsAreInverse() {
        CommonAppMgr app = new CommonAppMgr();
        assertEquals("01:02:05", app.formatDuration("3725"));
        assertEquals("00:00:09", app.formatDuration("9"));
        // 1 h, 2 min, 5 s is 3600 + 120 + 5 = 3725, the same count formatDuration turned into
        // 01:02:05 above.
        assertEquals(3725, app.toSeconds("1", "02", "05"));
    }
}
