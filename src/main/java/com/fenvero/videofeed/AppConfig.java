/*
 * Holds process-wide feed settings in static fields and uses them to build the server address and
 * to open the feed screen. init must run first, because getBaseUrl reads strings through the
 * application context that init stores. startFeedActivity picks the horizontal or vertical feed
 * activity from the flag that init sets.
 */
package com.fenvero.videofeed;

import android.content.Context;
import android.content.Intent;

import com.fenvero.videofeed.activity.VideoFeedHorizontalActivity;
import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;

/**
 * Process-wide settings. The string fields stay empty until init is called.
 */
public class AppConfig {

    public static String userId = "";
    public static String appName = "";
    public static String placement = "";

    public static boolean horizontalFeed = false;
    /**
     * The application context is stored rather than the caller's, so no single activity is held
     * for the life of the process.
     */
    private static Context appContext;
    private static boolean testServer;

    public static boolean loggingEnabled = true;

    /**
     * The server is chosen through useTestServer, so calling useTestServer later overrides the
     * choice made here.
     */
    public static void init(Context context, String userId, String appName, String placement, boolean isTestServer, boolean horizontalFeed) {
        appContext = context.getApplicationContext();
        AppConfig.userId = userId;
        AppConfig.appName = appName;
        AppConfig.placement = placement;
        useTestServer(isTestServer);
        AppConfig.horizontalFeed = horizontalFeed;
    }

    public static void setPlacement(String placement) {
        AppConfig.placement = placement;
    }

    /**
     * This only changes the flag, and getBaseUrl reads it on every call, so a switch takes effect
     * the next time the address is asked for.
     */
    public static void useTestServer(boolean useTest) {
        testServer = useTest;
    }

    /**
     * The shop server's address, read from the settings (settings_feed.xml) each time.
     */
    public static String getBaseUrl() {
        return appContext.getString(testServer ? R.string.feed_test_server_address : R.string.feed_server_address);
    }

    /**
     * With a null context nothing starts, and the activity chosen depends on horizontalFeed at the
     * moment of the call.
     */
    public static void startFeedActivity(Context context) {
        if (context != null) {
            try {
                if (horizontalFeed) {
                    context.startActivity(new Intent(context, VideoFeedHorizontalActivity.class));
                } else {
                    context.startActivity(new Intent(context, VideoFeedVerticalActivity.class));
                }
            } catch (Exception e) {

            }
        }
    }
}
