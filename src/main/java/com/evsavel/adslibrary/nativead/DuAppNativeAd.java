/*
 * Adapts a DuApp ad to NativeAdBase. The placement id string is converted through IntParser with
 * 138885 as the default. load attaches a callback whose two-argument a reports failure,
 * single-argument a reports success and b reports a click, then calls c(). Every getter and
 * registerView delegate to the same duAd object.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.view.View;

import com.duapps.ad.a_2;
import com.duapps.ad.c_2;
import com.duapps.ad.e_2;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.init.IntParser;

import java.util.List;

/**
 * the ad object that wraps DuApp AD object to adapt nativeAdsLoader
 */
public class DuAppNativeAd extends NativeAdBase {

    /**
     * Assigned once in the constructor and shared by load, the getters and registerView.
     */
    private final e_2 duAd;

    public DuAppNativeAd(Context context, String placementId) {
        duAd = new e_2(context, IntParser.parseIntOrDefault(placementId, 138885));
    }

    @Override
    public void load(final String placement) {
        if (duAd != null) {
            // The callback is attached before c() is called, so it is in place for whatever
            // follows.
            duAd.a(new c_2() {
                @Override
                public void a(e_2 nativeAd, a_2 adError) {
                    DuAppNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdFailed(DuAppNativeAd.this);
                    }
                }

                @Override
                public void a(e_2 nativeAd) {
                    DuAppNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdLoaded(DuAppNativeAd.this);
                    }
                }

                @Override
                public void b(e_2 nativeAd) {
                    // Placement is also refreshed on a click.
                    DuAppNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdClicked(DuAppNativeAd.this);
                    }
                }
            });
            duAd.c();
        }
    }

    @Override
    public String getTitle() {
        return duAd.d();
    }

    @Override
    public String getDescription() {
        return duAd.e();
    }

    @Override
    public String getIconUrl() {
        return duAd.f();
    }

    @Override
    public String getImageUrl() {
        return duAd.g();
    }

    @Override
    public String getCallToAction() {
        // Unlike the Altamob and Appnext adapters, the call-to-action text comes from the SDK.
        return duAd.h();
    }

    @Override
    public void onImpression() {
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.DuApp;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // Both the container view and clickableViews are passed on.
        duAd.a(view, clickableViews);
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
