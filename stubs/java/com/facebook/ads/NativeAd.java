package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Audience Network native ad: c() loads an ad made from the placement id;
 * registering its views logs the impression, and a tap on one of them is a click.
 */
public class NativeAd implements Ad {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String a() {
        return placementId;
    }

    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    public String j() {
        return "Facebook ad " + placementId;
    }

    public String l() {
        return "An ad of placement " + placementId;
    }

    public Image g() {
        return new Image();
    }

    public Image h() {
        return new Image();
    }

    public String m() {
        return "Learn More";
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
        }
        // Logs the impression at once in this stub; Audience Network logs it only when the ad is
        // seen on screen.
        listener.onLoggingImpression(this);
    }

    public static class Image {
        public String a() {
            return IMAGE;
        }
    }
}
