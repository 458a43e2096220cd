/*
 * Formats a count of seconds as clock text and tests whether a start time lies more than some days
 * back, as stateless static helpers.
 */
package com.evsavel.giftcommon.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * A count of seconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        // Example: 3725 seconds gives hours 1, minutes 62 % 60 = 2 and seconds 5, so the result is
        // "1:02:05"; 125 seconds gives "02:05".
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * Whether more than the given number of days has passed since startMillis.
     */
    public static boolean isExpired(int days, long startMillis) {
        return System.currentTimeMillis() - startMillis > TimeUnit.DAYS.toMillis(days);
    }
}
