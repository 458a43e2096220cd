/*
 * Writes to android.util.Log under the fixed tag "OFFERQUEST" at info, debug and verbose levels.
 * The argument is logged as is, with no formatting, and null messages are dropped.
 */
package com.tellevio.offerquest.log;

import android.util.Log;

import com.tellevio.offerquest.config.AppConfig;

// Messages are only logged while the default base URL is in use.
public class OfferLog {
    public static void info(String format) {
        if (format != null && AppConfig.hasDefaultBaseUrl()) {
            Log.i("OFFERQUEST", format);
        }
    }

    public static void debug(String format) {
        if (format != null && AppConfig.hasDefaultBaseUrl()) {
            Log.d("OFFERQUEST", format);
        }
    }

    public static void verbose(String format) {
        if (format != null && AppConfig.hasDefaultBaseUrl()) {
            Log.v("OFFERQUEST", format);
        }
    }
}
