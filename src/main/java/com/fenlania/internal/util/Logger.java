/*
 * Static wrappers over android.util.Log that write under the shared tag "SurveySdk".
 */
package com.fenlania.internal.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class Logger {
    private static final String TAG = "SurveySdk";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * The one method that takes a caller's tag instead of the shared one.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
