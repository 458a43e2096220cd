/*
 * Returns true only for a non-empty string, null counting as empty, that matches Android's email
 * address pattern.
 */
package gift.wallet.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
