/*
 * save updates the in-memory copy and writes the JSON. getUserConfig reads the memory copy first
 * and parses the preferences only on first use. getUser and getRemoteConfig both go through it, so
 * getUser never returns null, though getRemoteConfig can.
 */
package com.evsavel.giftcommon.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.google.gson.Gson;

import gift.wallet.GameApplication;

/**
 * The last sign-in answer (user and remote config), kept as JSON in SharedPreferences. Before the
 * first sign-in it is an answer with an empty user and no remote config.
 */
public class UserSession {
    private static final String KEY_USER_CONFIG = "user_config";
    private static UserSession instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private UserConfigResponse userConfig;

    /**
     * Package-private; getInstance builds it with the application object as the context.
     */
    UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession(GameApplication.getInstance());
        }
        return instance;
    }

    public synchronized void save(UserConfigResponse response) {
        userConfig = response;
        // apply writes to disk in the background, but the field is set first, so reads in this
        // process see the new answer at once.
        prefs.edit().putString(KEY_USER_CONFIG, gson.toJson(response)).apply();
    }

    public synchronized UserConfigResponse getUserConfig() {
        if (userConfig == null) {
            // With nothing stored, the default "{}" parses to an answer whose fields are all null.
            userConfig = gson.fromJson(prefs.getString(KEY_USER_CONFIG, "{}"), UserConfigResponse.class);
        }
        // Runs on every call, so callers can read user fields without a null check; the empty user
        // is kept in memory but not written until the next save.
        if (userConfig.user == null) {
            userConfig.user = new FullyUserInfo();
        }
        return userConfig;
    }

    public FullyUserInfo getUser() {
        return getUserConfig().user;
    }

    public RemoteConfig getRemoteConfig() {
        return getUserConfig().remoteConfig;
    }
}
