package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for a loaded MoPub native ad, which reports its impression and clicks.
 */
public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    MoPubNativeEventListener eventListener;

    NativeAd(StaticNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
        baseNativeAd.nativeAd = this;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
