/*
 * Adapts an Altamob native ad to NativeAdBase. The constructor builds the SDK object, and load
 * requests ads, turning the SDK callbacks into the shared listener's onAdLoaded, onAdFailed and
 * onAdClicked calls. The getters and registerView read the first AD returned, so they need a
 * successful load first. Placement is recorded from the load argument whichever way the request
 * ends.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.altamob.sdk.AD;
import com.altamob.sdk.AltamobAdListener;
import com.altamob.sdk.AltamobError;
import com.altamob.sdk.AltamobNatived;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.NativeAdsManager;

import java.util.List;

/**
 * the ad object that wraps Altamob AD object to adapt nativeAdsLoader 
 */
public class AltamobNativeAd extends NativeAdBase {

    /**
     * Null when the SDK constructor threw; load then takes the failure path.
     */
    private AltamobNatived nativeAd;
    /**
     * Set only by an onLoaded call with a non-empty list.
     */
    private AD ad;

    /**
     * An SDK failure is caught and leaves nativeAd null. load then logs and reports a failure.
     */
    public AltamobNativeAd(Context context, String placementId) {
        try {
            nativeAd = new AltamobNatived(context, placementId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * the placement passed in is saved when the request completes
     */
    @Override
    public void load(final String placement) {
        // The placement is still recorded, so the listener can tell which placement failed; the
        // failure is reported at once, inside load.
        if (nativeAd == null) {
            Log.w(NativeAdsManager.TAG, "The altamobNatived object is null.");
            this.placement = placement;
            if (listener != null) {
                listener.onAdFailed(this);
            }
        } else {
            nativeAd.loadAd(new AltamobAdListener() {
                @Override
                public void onLoaded(List<AD> ads, String asr) {
                    // An empty or null list is a failure. Only the first ad is kept.
                    if (ads != null && !ads.isEmpty()) {
                        ad = ads.get(0);
                        // Placement is set before the listener runs, so getPlacement already
                        // returns it inside onAdLoaded.
                        AltamobNativeAd.this.placement = placement;
                        if (listener != null) {
                            listener.onAdLoaded(AltamobNativeAd.this);
                        }
                    } else {
                        AltamobNativeAd.this.placement = placement;
                        if (listener != null) {
                            listener.onAdFailed(AltamobNativeAd.this);
                        }
                    }
                }

                @Override
                public void onError(AltamobError altamobError, String asr) {
                    // Only the asr string is logged; the error object is not inspected.
                    Log.w(NativeAdsManager.TAG, "altamob failed to load : " + asr);
                    AltamobNativeAd.this.placement = placement;
                    if (listener != null) {
                        listener.onAdFailed(AltamobNativeAd.this);
                    }
                }

                // Impressions are not forwarded to the listener.
                @Override
                public void onShowed(AD ad, String asr) {
                }

                @Override
                public void onClick(AD ad, String asr) {
                    if (listener != null) {
                        listener.onAdClicked(AltamobNativeAd.this);
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIcon_url();
    }

    @Override
    public String getImageUrl() {
        return ad.getCover_url();
    }

    @Override
    public String getCallToAction() {
        // A fixed label; no call-to-action text is read from the SDK ad.
        return "Install Now";
    }

    @Override
    public void onImpression() {

    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Altamob;
    }

    @Override
    public View getAdView() {
        // No extra view is supplied for this platform, so callers get null.
        return null;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // Only clickableViews reaches the SDK; the container view argument is not used.
        nativeAd.registerViewForInteraction(ad, clickableViews);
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
