/*
 * Builds the platform-specific adapter for an AdPlatform through a lazily created shared instance;
 * each createAd call returns a new, unloaded adapter.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;

import com.evsavel.adslibrary.AdPlatform;

/**
 * creates the native ad object of the given platform
 */
public class NativeAdFactory {

    private static NativeAdFactory instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static NativeAdFactory getInstance() {
        if (instance == null) {
            instance = new NativeAdFactory();
        }
        return instance;
    }

    public NativeAdBase createAd(Context context, String adId, AdPlatform platform) {
        // Platforms are compared by identity; eight are mapped, and any other value, including
        // null, yields null. The listener and key are not set here, so the caller must set them
        // before load.
        return (platform == AdPlatform.Facebook) ? new FacebookNativeAd(context, adId) :
                (platform == AdPlatform.MoPub) ? new MoPubNativeAd(context, adId) :
                        (platform == AdPlatform.Altamob) ? new AltamobNativeAd(context, adId) :
                                (platform == AdPlatform.DuApp) ? new DuAppNativeAd(context, adId) :
                                        (platform == AdPlatform.YeahMobi) ? new YeahMobiNativeAd(context, adId) :
                                                (platform == AdPlatform.Appnext) ? new AppnextNativeAd(context, adId) :
                                                        (platform == AdPlatform.Weinisi) ? new WeinisiNativeAd(context, adId) :
                                                                (platform == AdPlatform.Mobvista) ? new MobvistaNativeAd(context, adId) :
                                                                        null;
    }
}
