package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub native ad loader: each request loads a static ad made from the ad unit
 * id.
 */
public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    public void makeRequest(RequestParameters parameters) {
        // Always succeeds and ignores parameters and renderers, so onNativeFail never comes,
        // unlike MoPub's network request.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeLoad(new NativeAd(new StaticNativeAd(adUnitId))));
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
