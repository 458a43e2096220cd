/*
 * Turns a count of seconds into short hour/minute/second text.
 */
package gift.wallet.util;

public class DurationFormatter {



    public static String formatDuration(int second) {
        String text = "";

        // Zero and negative counts give the fixed "00:00:00" text, unlike the other branches.
        if(second <= 0)
        {
            text = "00:00:00";
        }
        else
        {
            int mins = second / 60;
            // Under an hour it shows minutes and seconds: 125 gives "2min 5sec".
            if(mins < 60) {
                int ss = second % 60;
                text = formatTwoDigits(mins) + "min " + formatTwoDigits(ss) + "sec";
            }
            else {
                int hour = mins / 60;
                // Above 24 hours the text is capped, while exactly 24 hours (86400) still formats
                // as "24h 0min".
                if(hour > 24) {
                    text = "23h 59min";
                } else {
                    mins = mins % 60;
                    text = formatTwoDigits(hour) + "h " + formatTwoDigits(mins) + "min";
                }
            }
        }

        return text;
    }

    public static String formatTwoDigits(int d) {
        String text = "";
        // Both branches return the plain decimal with no padding, so 5 gives "5".
        if( d >= 0 && d < 10)
        {
            text = Integer.toString(d);
        }
        else
        {
            text = "" + d;
        }
        return text;
    }
}
