package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network interstitial: b() loads it, d() shows it full screen in
 * AudienceNetworkActivity, which reports display, impression, clicks and dismissal.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String a() {
        return placementId;
    }

    /**
     * Always loads in this stub, with no request and never onError, unlike Audience Network, which
     * can fail to fill.
     */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        if (loaded) {
            loaded = false;
            AudienceNetworkActivity.showing = this;
            context.startActivity(new Intent(context, AudienceNetworkActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    InterstitialAdListener listener() {
        return listener;
    }
}
