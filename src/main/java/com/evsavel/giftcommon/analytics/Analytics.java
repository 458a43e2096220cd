/*
 * Every public method builds an attribute map and funnels it into send. Most events carry action
 * and label attributes, and a category, screen group or ad placement becomes part of the event id.
 * The track and set variants add nothing of their own and forward to the log methods.
 */
package com.evsavel.giftcommon.analytics;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import gift.wallet.GameApplication;
import retrofit2.Call;

/**
 * The app's analytics: every event goes to Umeng as an event id with its attributes.
 */
public final class Analytics {

    private static void send(String eventId, Map<String, String> attributes) {
        // Takes the context from GameApplication.getInstance(), so events can only be sent once
        // the application object exists.
        MobclickAgent.onEvent(GameApplication.getInstance(), eventId, attributes);
    }

    private static Map<String, String> attributes(String action, String label) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("action", action);
        attributes.put("label", label);
        return attributes;
    }

    public static void logEvent(String eventId) {
        // Passes an empty map rather than null, so every event reaches MobclickAgent with an
        // attribute map.
        send(eventId, new HashMap<String, String>());
    }

    public static void logEvent(String category, String action, String label) {
        send(category, attributes(action, label));
    }

    public static void logEvent(String category, String action, String label, String key, String value) {
        Map<String, String> attributes = attributes(action, label);
        // Put after action and label, so a key named action or label overwrites that value.
        attributes.put(key, value);
        send(category, attributes);
    }

    /**
     * The outcome of an API call: its path and status.
     */
    public static void logEvent(Call<?> call, String status) {
        // The encoded URL path becomes the action and the status becomes the label; encodedPath
        // carries no query string.
        send("api_status", attributes(call.request().url().encodedPath(), status));
    }

    public static void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void logAdEvent(String action, String placement, String network) {
        // The placement is folded into the event id, and the network becomes the label. For
        // example, placement home gives event ad_home with the given action.
        send("ad_" + placement, attributes(action, network));
    }

    public static void trackAdEvent(String action, String placement, String network) {
        logAdEvent(action, placement, network);
    }

    public static void logScreen(String screen) {
        logEvent("screen", "show", screen);
    }

    public static void logLevelUp(int level) {
        logEvent("level_up", "level", String.valueOf(level));
    }

    public static void setUserLevel(int level) {
        // Recorded as an ordinary user_property event with the action level.
        logEvent("user_property", "level", String.valueOf(level));
    }

    public static void setUserStage(int stage) {
        logEvent("user_property", "stage", String.valueOf(stage));
    }

    public static void trackPreviousLevel(int level) {
        logEvent("game_level", "previous", String.valueOf(level));
    }

    public static void trackNewLevel(int level) {
        logEvent("game_level", "new", String.valueOf(level));
    }
}
