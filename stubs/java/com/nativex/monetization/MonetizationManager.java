// Stand-in for the NativeX SDK: sessions are created; a fetch finds the offer wall, unless a test
// empties it, and showing it opens the stand-in wall screen.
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

import standin.OfferWallActivity;

public class MonetizationManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnAdEventV2 fetchListener;

    public static void createSession(Context context, String appId, String userId, final SessionListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds with a fixed session id and never a new user.
                listener.createSessionCompleted(true, false, "session");
            }
        });
    }

    public static void fetchAd(Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
        fetchListener = listener;
        final boolean offers = OfferWallActivity.hasOffers("NativeX");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(offers ? AdEvent.FETCHED : AdEvent.NO_AD, new AdInfo(placement),
                        offers ? "Ad fetched" : "No ad available");
            }
        });
    }

    /** Shows the fetched wall; its events go to the fetch's listener when none is given. */
    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        // Opens the wall even when no ad was fetched, and DISMISSED never follows when it closes.
        OfferWallActivity.open(activity, "NativeX");
        (listener != null ? listener : fetchListener).onEvent(AdEvent.DISPLAYED, new AdInfo(placement), "Ad displayed");
    }
}
