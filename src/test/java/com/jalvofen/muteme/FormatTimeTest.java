/*
 * Checks FormatTime's 12-hour output around midnight and noon: hour 0 gives 12 AM, 12 gives 12 PM,
 * 13 gives 1 PM, and minutes stay two digits.
 */
package com.jalvofen.muteme;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatTimeTest {

    @Test
    public void twelveHourClock() {
        int[][] times = {{0, 5}, {11, 59}, {12, 0}, {13, 30}};
        String[] expected = {"12:05 AM", "11:59 AM", "12:00 PM", "1:30 PM"};
        for (int i = 0; i < times.length; i++) {
            assertEquals(expected[i], FormatTime.getStrTime(times[i][0], times[i][1]) + " "
                    + FormatTime.getAMPM(times[i][0]));
        }
    }
}
