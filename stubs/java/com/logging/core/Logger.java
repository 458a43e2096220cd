// Stand-in for the logging library the app names com.logging.core.Logger: writes through android.util.Log.
package com.logging.core;

import android.util.Log;

public final class Logger {

    /** A logger that writes under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            Log.d(tag, message);
        }
    }

    private Logger() {
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static void debug(String message) {
        Log.d("Logger", message);
    }
}
