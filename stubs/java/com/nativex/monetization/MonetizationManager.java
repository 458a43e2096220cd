// Stand-in for the NativeX SDK: sessions cannot be created and fetches find no ad.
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

    public static void createSession(Context context, String appId, String userId, final SessionListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.createSessionCompleted(false, false, null);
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
