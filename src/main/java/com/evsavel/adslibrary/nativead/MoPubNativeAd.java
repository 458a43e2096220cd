/*
 * Adapts a MoPub native ad to NativeAdBase. The constructor creates MoPubNative with a network
 * listener and a renderer, and load issues a request with default parameters. Only StaticNativeAd
 * results are used: on success the ad is stored, click events are hooked and the listener is told.
 * The getters and registerView read staticAd, so they need a successful load first. Placement is
 * always the constructor's placementId.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.evsavel.adslibrary.AdPlatform;

import java.util.List;

/**
 * the ad object that wraps mopub AD object to adapt nativeAdsLoader
 */
public class MoPubNativeAd extends NativeAdBase {

    private StaticNativeAd staticAd;
    private MoPubNative moPubNative;

    public MoPubNativeAd(Context context, final String placementId) {
        // The network listener is bound once here, so every makeRequest reports through it.
        moPubNative = new MoPubNative(context, placementId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                BaseNativeAd baseAd = nativeAd.getBaseNativeAd();
                // A result that is not a StaticNativeAd calls neither onAdLoaded nor onAdFailed.
                if (baseAd instanceof StaticNativeAd) {
                    // Impressions are ignored; clicks are forwarded to the shared listener.
                    nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                        }

                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onAdClicked(MoPubNativeAd.this);
                            }
                        }
                    });

                    staticAd = (StaticNativeAd) baseAd;
                    MoPubNativeAd.this.placement = placementId;
                    if (listener != null) {
                        listener.onAdLoaded(MoPubNativeAd.this);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                MoPubNativeAd.this.placement = placementId;
                // The error code is logged before failure is reported.
                Log.e("ReformedNativeAd", "MoPub : " + nativeErrorCode.toString());
                if (listener != null) {
                    listener.onAdFailed(MoPubNativeAd.this);
                }
            }
        });

        // The renderer accepts every ad but creates and renders nothing; the view is built by the
        // caller from the getters and bound in registerView.
        moPubNative.registerAdRenderer(new MoPubAdRenderer() {
            @Override
            public View createAdView(Context context, ViewGroup parent) {
                return null;
            }

            @Override
            public void renderAdView(View view, BaseNativeAd baseNativeAd) {
            }

            @Override
            public boolean supports(BaseNativeAd nativeAd) {
                return true;
            }
        });

    }

    @Override
    public void load(String placement) {
        // The placement argument is not used; the request carries no extra parameters.
        moPubNative.makeRequest(new RequestParameters.Builder().build());
    }

    @Override
    public String getTitle() {
        return staticAd.getTitle();
    }

    @Override
    public String getDescription() {
        return staticAd.getText();
    }

    @Override
    public String getIconUrl() {
        return staticAd.getIconImageUrl();
    }

    @Override
    public String getImageUrl() {
        return staticAd.getMainImageUrl();
    }

    @Override
    public String getCallToAction() {
        return staticAd.getCallToAction();
    }

    @Override
    public void onImpression() {
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.MoPub;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // Only the view is prepared; clickableViews is not used.
        staticAd.prepare(view);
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
