// Stand-in for com.parasoft.util.TimeUtil of the Parasoft framework (not available):
// formats times for display.
package com.parasoft.util;

import java.text.DateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * Formats the time with DateFormat.getDateTimeInstance(dateStyle, timeStyle);
     * a time not set (0 or less) is replaced by defaultTime.
     */
    public static String formatTimeInMillis(long time, long defaultTime, int dateStyle, int timeStyle) {
        if (time <= 0) {
            time = defaultTime;
        }
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(new Date(time));
    }
}
