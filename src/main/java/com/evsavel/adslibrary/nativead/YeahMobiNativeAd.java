/*
 * Loads a CloudTech advanced native ad through CTService and serves its title, text, image URLs
 * and button label through the NativeAdBase getters. The constructor initialises CTService. load
 * requests an ad with a 19:10 image ratio, and its callback stores the result and reports success,
 * failure or a click to the listener. The getters and registerView use the stored ad, so they need
 * a successful load first.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.view.View;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.listener.NativeAdListener;

import java.util.List;

/**
 * Adapter for supporting YeahMobi ads.
 */
public class YeahMobiNativeAd extends NativeAdBase {
    private CTAdvanceNative nativeAd;
    private Context context;

    /**
     * CTService.init runs again on every construction, with this instance's placement id.
     */
    public YeahMobiNativeAd(final Context context, final String placementId) {
        this.context = context;
        CTService.init(context, placementId);
    }

    @Override
    public void load(final String adPlacement) {
        // Results, failures and clicks all come back through this one callback object.
        CTService.getAdvanceNative(adPlacement, context, CTImageRatioType.RATIO_19_TO_10, new NativeAdListener() {
            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                // The placement is recorded only when a callback fires, so until then getPlacement
                // returns the value from an earlier load.
                YeahMobiNativeAd.this.placement = adPlacement;
                // A success that carries no ad is reported as a failure.
                if (ctNative == null) {
                    if (listener != null) listener.onAdFailed(YeahMobiNativeAd.this);
                    return;
                }
                // Kept for the getters and registerView; a later successful load replaces it.
                nativeAd = (CTAdvanceNative) ctNative;
                if (listener != null) listener.onAdLoaded(YeahMobiNativeAd.this);
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                YeahMobiNativeAd.this.placement = adPlacement;
                // A failure leaves any earlier nativeAd in place.
                if (listener != null) listener.onAdFailed(YeahMobiNativeAd.this);
            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {
                YeahMobiNativeAd.this.placement = adPlacement;
                // Clicks reach the listener through this load callback, not through registerView.
                if (listener != null) listener.onAdClicked(YeahMobiNativeAd.this);
            }
        });
    }

    @Override
    public String getTitle() {

        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public View getAdView() {
        // Returns null: this adapter supplies no view of its own.
        return null;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getKey() {
        // Inherited from NativeAdBase; this class never sets it.
        return key;
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getButtonStr();
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.YeahMobi;
    }

    @Override
    public void registerView(final View view, final List<View> viewList) {
        // Only view is passed to the SDK as the click area.
        nativeAd.registeADClickArea(view);
    }

    @Override
    public void onImpression() {

    }
}
