// Stand-in for the Pollfish survey SDK: a survey is available only when a test sets one up.
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Pollfish {
    /** Hears the survey: received and opened, completed, closed, or none available. */
    public interface Listener {
        void onPollfishSurveyReceived();

        void onPollfishOpened();

        void onPollfishSurveyCompleted();

        void onPollfishClosed();

        void onPollfishSurveyNotAvailable();
    }

    private static Listener listener;
    private static boolean surveyForNextShow;

    /** Test hook: the next show finds a survey. */
    public static void offerNextTestSurvey() {
        surveyForNextShow = true;
    }

    /** Test hook: the user finishes the open survey, which then closes. */
    public static void completeTestSurvey() {
        listener.onPollfishSurveyCompleted();
        listener.onPollfishClosed();
    }

    public static void init(Activity activity, String apiKey, String userId, Listener pollfishListener) {
        listener = pollfishListener;
    }

    /** Asks for a survey to show, and opens it when there is one. */
    public static void show() {
        // The test mark is read and cleared here, so each offerNextTestSurvey serves one show,
        // whereas Pollfish asks its server.
        final boolean survey = surveyForNextShow;
        surveyForNextShow = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (survey) {
                    listener.onPollfishSurveyReceived();
                    listener.onPollfishOpened();
                } else {
                    listener.onPollfishSurveyNotAvailable();
                }
            }
        });
    }

    public static void release() {
        listener = null;
    }
}
