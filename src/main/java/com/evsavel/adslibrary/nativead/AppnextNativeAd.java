/*
 * Adapts an Appnext ad to NativeAdBase. The constructor binds an AppnextAPI to the placement, and
 * load installs a listener before requesting one ad, keeping the first result for the getters.
 * Clicks and impressions are pushed to the API by this class: registerView hooks a click listener
 * on the whole view, and onImpression reports the ad, so callers must call it when the ad is
 * shown.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.evsavel.adslibrary.AdPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * the ad object that wraps Appnext AD object to adapt nativeAdsLoader
 */
public class AppnextNativeAd extends NativeAdBase {

    private AppnextAd appnextAd;
    private AppnextAPI api;

    public AppnextNativeAd(Context context, String placementId) {
        api = new AppnextAPI(context, placementId);
    }

    @Override
    public void load(final String placement) {
        // The listener is set before loadAds, so it is in place for that request's results; every
        // load replaces the previous listener.
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                // An empty or null list is a failure. Only the first ad is used.
                if (ads != null && !ads.isEmpty()) {
                    appnextAd = ads.get(0);
                    AppnextNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdLoaded(AppnextNativeAd.this);
                    }
                } else {
                    AppnextNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdFailed(AppnextNativeAd.this);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Log.w("ReformedNativeAd", "Appnext : " + s);
                AppnextNativeAd.this.placement = placement;
                if (listener != null) {
                    listener.onAdFailed(AppnextNativeAd.this);
                }
            }
        });
        // Only one ad is requested, matching that only the first result is used.
        api.loadAds(new AppnextAdRequest().setCount(1));
    }

    @Override
    public String getTitle() {
        return appnextAd.getAdTitle();
    }

    @Override
    public String getDescription() {
        return appnextAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        // The icon uses getImageURL while the main image uses getWideImageURL.
        return appnextAd.getImageURL();
    }

    @Override
    public String getImageUrl() {
        return appnextAd.getWideImageURL();
    }

    @Override
    public String getCallToAction() {
        return "Install Now";
    }

    @Override
    public void onImpression() {
        // Requires a loaded ad; the stored appnextAd is passed as is.
        api.adImpression(appnextAd);
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Appnext;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // This replaces any click listener already on the view; clickableViews is not used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to the API before the shared listener is told.
                api.adClicked(appnextAd);
                if (listener != null) {
                    listener.onAdClicked(AppnextNativeAd.this);
                }
            }
        });
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getKey() {
        return key;
    }
}
