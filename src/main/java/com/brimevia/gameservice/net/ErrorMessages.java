/*
 * Turns a numeric error code into a localized message by looking up a string resource named after
 * the code, with minus signs changed to underscores.
 */
package com.brimevia.gameservice.net;

import android.content.res.Resources;

import com.brimevia.gameservice.R;
import com.brimevia.gameservice.core.config.SdkConfig;

public final class ErrorMessages {

    public static String getErrorMessage(int errCode) {
        Resources resources = SdkConfig.getInstance().getContext().getResources();
        // Example: -3 looks up "error__3" and 1002 looks up "error_1002". A missing resource gives
        // id 0, so for -3 the generic error_999 text with "(-3)" appended is returned.
        int strId = resources.getIdentifier("error_" + String.valueOf(errCode).replace('-', '_'), "string",
                SdkConfig.getInstance().getContext().getPackageName());
        return strId == 0 ? resources.getString(R.string.error_999) + "(" + errCode + ")"
                : resources.getString(strId);
    }
}
