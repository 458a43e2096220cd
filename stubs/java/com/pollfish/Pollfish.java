// Stand-in for the Pollfish survey SDK: no survey is ever available for this device.
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Pollfish {
    /** Hears that no survey is available. */
    public interface NotAvailableListener {
        void onPollfishSurveyNotAvailable();
    }

    private static NotAvailableListener listener;

    public static void init(Activity activity, String apiKey, String userId, NotAvailableListener notAvailableListener) {
        listener = notAvailableListener;
    }

    /** Asks for a survey to show. */
    public static void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPollfishSurveyNotAvailable();
                }
            }
        });
    }

    public static void release() {
        listener = null;
    }
}
