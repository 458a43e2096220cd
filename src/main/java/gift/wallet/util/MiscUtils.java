package gift.wallet.util;

import java.util.Calendar;

import okio.Buffer;

import gift.wallet.modules.preferences.AppPreferences;

/**
 * Miscellaneous utilities.
 */
public class MiscUtils {

    /**
     * Replace every character outside printable ASCII with '?'.
     *
     * @param original The original text.
     * @return The original string if it is all printable ASCII, otherwise a new string with substitutes.
     */
    public static String toAscii(String original) {
        // Printable ASCII here means 32 to 126. original must not be null.
        int n = original.length();
        for (int i = 0; i < n; ) {
            int c = original.codePointAt(i);
            if (c <= 31 || c >= 127) {
                // we've encountered the first character that needs substitution, create the buffer, and copy all the
                // good characters there.
                Buffer sb = new Buffer();
                // we know that all the characters from 0 to i are good, so copying them.
                sb.writeUtf8(original, 0, i);
                // staring from the first bad character.
                while (i < n) {
                    // Walks code points, so a surrogate pair such as an emoji becomes a single
                    // '?', not two.
                    c = original.codePointAt(i);
                    // appending either the character, if its good, or the substitute character otherwise.
                    sb.writeUtf8CodePoint(c > 31 && c < 127 ? c : '?');
                    // incrementing the counter for the next character
                    i += Character.charCount(c);
                }
                // resetting the value of the input string, to be further returned from the method.
                original = sb.readUtf8();
                // breaking the loop
                break;
            }

            i += Character.charCount(c);
        }

        // Returns the same instance when no substitution was needed.
        return original;
    }

    /**
     * Checks whether more than three hours have passed since the stored time.
     *
     * @return true if more than three hours have passed.
     */
    public static boolean isSessionExpired() {
        long installTime = AppPreferences.getInstance().getInstallTime();
        long now = Calendar.getInstance().getTimeInMillis();

        // 3 * 60 * 60 * 1000 = 10,800,000 ms, which fits in int. The time is measured from the
        // stored install time, not from any session start.
        if (now - installTime > 3 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
