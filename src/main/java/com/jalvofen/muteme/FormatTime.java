/*
 * Formats 24-hour hour and minute values for a 12-hour display.
 */
package com.jalvofen.muteme;

import java.util.Locale;

public class FormatTime {
    /**
     * Hour 0 shows as 12, and hours above 12 have 12 taken off. For example, (0,5) gives "12:05",
     * (13,7) gives "1:07", and 12 stays 12.
     */
    public static String getStrTime(int hour, int minute) {

        int h = hour;
        if (h == 0) { //midnight
            h += 12;
        } else if (h > 12) {
            h -= 12;
        }

        return h + ":" + String.format(Locale.getDefault(), "%02d", minute);
    }

    /**
     * Hours 12–23 are PM and hours 0–11 are AM.
     */
    public static String getAMPM(int hour) {
        String am = "AM", pm = "PM";
        if (hour == 0) {
            return am;
        } else if (hour == 12) {
            return pm;
        } else if (hour > 12) {
            return pm;
        } else {
            return am;
        }
    }
}
