/*
 * Application-wide lifecycle callbacks that keep a static list of live activities and drive
 * background music from activity focus. Resuming an activity whose simple class name was
 * registered through addTrackedClass plays or pauses music according to the music setting. Any
 * pause marks the app stopped and, one second later, pauses the music unless a tracked activity
 * has resumed in between. Moving from a tracked to an untracked activity therefore pauses the
 * music after the delay, since untracked resumes leave the state stopped.
 */
package gift.wallet.modules.audio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import org.tinylog.Logger;

import gift.wallet.modules.preferences.SettingPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Grace period in milliseconds that lets a switch between two tracked activities keep the
     * music running.
     */
    private final int delayMs = 1000;

    private static List<String> trackedClassNames = new ArrayList<>();
    public static List<Activity> activities = new ArrayList<>();

    private Handler handler = new Handler();

    public ActivityTracker() {
        super();
    }

    public static void addTrackedClass(String className) {
        if (!trackedClassNames.contains(className)) {
            trackedClassNames.add(className);
        }
    }

    private enum AppState {
        NONE,
        ONSTOP,
        ONSTART;
    }

    private AppState appState = AppState.NONE;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.contains(activity)) {
            Logger.tag("lifecycle").debug("activity add: " + activity.getLocalClassName());
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        String className = activity.getClass().getSimpleName();
        // Matched by simple name, so the strings passed to addTrackedClass must omit the package.
        if (trackedClassNames.contains(className)) {
            appState = AppState.ONSTART;
            if (SettingPreferences.isPlayingMusic()) {
                SoundManager.getInstance().play();
            } else {
                SoundManager.getInstance().pause();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appState = AppState.ONSTOP;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the delay ends; a tracked resume in between sets ONSTART and
                // so keeps this pause from happening.
                if (appState == AppState.ONSTOP) {
                    SoundManager.getInstance().pause();
                }
            }
        }, delayMs);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            Logger.tag("lifecycle").debug("activity remove: " + activity.getLocalClassName());
            activities.remove(activity);
        }
    }

}
