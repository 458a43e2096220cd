/*
 * Adapts a Facebook NativeAd to NativeAdBase. The constructor builds the ad and attaches its
 * listener once, so load only triggers the request. On success the listener builds an
 * AdChoicesView, which getAdView hands out. Placement comes from the SDK Ad in each callback
 * rather than from load's argument. NativeAdCache stops handing out ads of this platform 30
 * minutes after the last one was added for a key.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.e_2;
import com.evsavel.adslibrary.AdPlatform;

import java.util.List;

/**
 * the ad object that wraps facebook AD object to adapt nativeAdsLoader
 */
public class FacebookNativeAd extends NativeAdBase {

    private NativeAd nativeAd;
    /**
     * Created only in onAdLoaded; getAdView dereferences it, so it must be called after a
     * successful load.
     */
    private View adView;

    public FacebookNativeAd(final Context context, String placementId) {
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Placement is read from the SDK Ad; the string passed to load is not used.
                placement = ad.a();
                if (listener != null) {
                    listener.onAdFailed(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                placement = ad.a();
                // A new AdChoicesView is built on every successful load and replaces the previous
                // one.
                adView = new AdChoicesView(context, nativeAd, true);
                if (listener != null) {
                    listener.onAdLoaded(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onAdClicked(FacebookNativeAd.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Impressions are only logged, not forwarded to the listener.
                Log.e("NativeAdsLoader","Facebook Ad onLoggingImpression");
            }
        });
        // test devices
        e_2.a("49d2ef1dbe9fd252ad2e70553f1419ef");
        e_2.a("bda402b8f6dc08f3c5f7a9c28dd9eac1");
        e_2.a("c5adfad0b83dc207822721e41bdbf56f");
        e_2.a("0264b70335bc092e2f5260bbe2b80836");
        e_2.a("82809e92ba7d86ff2a39849201edfb02");
        e_2.a("7d731af1c5c9f12adf12b1c6547bae4c");
        e_2.a("0ea651f366ec8fa14c575c3cf6f14bda");

    }

    @Override
    public void load(final String placement) {
        // The placement argument is ignored; the listener attached in the constructor receives the
        // result.
        nativeAd.c();
    }

    @Override
    public String getTitle() {
        return nativeAd.j();
    }

    @Override
    public String getDescription() {
        return nativeAd.l();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.g().a();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.h().a();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.m();
    }

    @Override
    public void onImpression() {
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Facebook;
    }

    @Override
    public View getAdView() {
        // A View can have only one parent, so detaching it first lets the same AdChoicesView be
        // added to a new layout without an IllegalStateException.
        ViewParent parent = adView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        return adView;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // The Facebook SDK tracks impressions and clicks itself, so onImpression does nothing.
        nativeAd.registerViewForInteraction(view, clickableViews);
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
