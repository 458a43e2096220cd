/*
 * On the first call of the install, recordChannel stores the channel in the channel_tracker
 * preferences and logs a channel/record event. Every later call returns early, whatever channel it
 * passes.
 */
package com.evsavel.giftcommon.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavel.giftcommon.analytics.Analytics;

import gift.wallet.GameApplication;

/**
 * Records the channel the install started with: the first one is kept and sent to analytics once.
 */
public class ChannelTracker {
    private static ChannelTracker instance;

    public static synchronized ChannelTracker getInstance() {
        if (instance == null) {
            instance = new ChannelTracker();
        }
        return instance;
    }

    public void recordChannel(String channel) {
        SharedPreferences prefs = GameApplication.getInstance()
                .getSharedPreferences("channel_tracker", Context.MODE_PRIVATE);
        if (prefs.contains("channel")) {
            return;
        }
        // apply writes asynchronously, but contains reads the in-memory copy, so a second call in
        // the same process still returns early.
        prefs.edit().putString("channel", channel).apply();
        Analytics.logEvent("channel", "record", channel);
    }
}
