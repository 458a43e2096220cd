/*
 * Formats millisecond timestamps as text with SimpleDateFormat in the default locale; each named
 * method passes its fixed pattern to formatTimestamp.
 */
package gift.wallet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    public static String formatDateTime(long timestamp) {
        return  formatTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatMonthDay(long timestamp) {
        return formatTimestamp(timestamp, "MM.dd");
    }

    public static String formatDotDate(long timestamp) {
        return formatTimestamp(timestamp, "yyyy.MM.dd");
    }

    public static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formats the current time in the default zone, and a new formatter per call means none is
        // shared between threads.
        return format.format(Calendar.getInstance().getTimeInMillis());
    }

    public static String formatTimestamp(long timestamp, String format) {
        // Stays empty if formatting throws, for instance on an invalid pattern string, so callers
        // get "" instead of an exception.
        String result = "";
        try {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(timestamp);
            // The format shows the instant in the default zone.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            result =  sdf.format(calendar.getTime());
        } catch (Exception e) {
        }

        return result;
    }
}
