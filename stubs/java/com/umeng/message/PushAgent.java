// Stand-in for the Umeng push SDK: registering gives a device token made once per install; a push
// message comes only when a test sends one.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** The token of an earlier registration, or null. */
    public String getRegistrationId() {
        return prefs.getString("device_token", null);
    }

    /** Registers this install and answers its token on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token == null) {
            // Made locally and never failing, so onFailure never comes, whereas Umeng gets the
            // token from its server.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /**
     * Ignored, so dealWithCustomAction is never called, whereas Umeng calls it when a pushed
     * notification is tapped.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Test hook: a custom message with this payload arrives from the push server. */
    public void receiveTestMessage(String custom) {
        UMessage message = new UMessage();
        message.custom = custom;
        messageHandler.dealWithCustomMessage(context, message);
    }
}
