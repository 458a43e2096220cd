// Stand-in for the NativeX SDK: sessions are created only when a test sets it up; fetches find no ad.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class MonetizationManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean createNextSession;

    /** Test hook: the next session asked for is created. */
    public static void createNextTestSession() {
        createNextSession = true;
    }

    public static void createSession(Context context, String appId, String userId, final SessionListener listener) {
        final boolean created = createNextSession;
        createNextSession = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.createSessionCompleted(created, false, created ? "session" : null);
            }
        });
    }

    public static void fetchAd(Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(AdEvent.NO_AD, new AdInfo(placement), "No ad available");
            }
        });
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
    }
}
