package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for the MoPub static native ad: its fields come from the ad unit id; prepare() shows it
 * (an impression), and a tap on the prepared view is a click.
 */
public class StaticNativeAd extends BaseNativeAd {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String adUnitId;
    NativeAd nativeAd;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "MoPub ad " + adUnitId;
    }

    public String getText() {
        return "An ad of unit " + adUnitId;
    }

    public String getIconImageUrl() {
        return IMAGE;
    }

    public String getMainImageUrl() {
        return IMAGE;
    }

    public String getCallToAction() {
        return "Learn More";
    }

    /**
     * Records the impression at once and needs an event listener set, whereas MoPub waits until
     * the view shows.
     */
    public void prepare(View view) {
        view.setOnClickListener(v -> nativeAd.eventListener.onClick(v));
        nativeAd.eventListener.onImpression(view);
    }
}
