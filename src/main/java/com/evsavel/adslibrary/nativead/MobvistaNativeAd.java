/*
 * Adapts a Mobvista ad to NativeAdBase. The constructor builds an MvNativeHandler from the
 * placement's native properties with ad_num set to 1. load records the placement, sets a listener
 * and starts the handler, then keeps the first Campaign for the getters, getAdView and
 * registerView. Campaigns of type 3 also yield an AdChoicesView.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.evsavel.adslibrary.AdPlatform;

import java.util.List;
import java.util.Map;

/**
 * the ad object that wraps Mobvista AD object to adapt nativeAdsLoader
 */
public class MobvistaNativeAd extends NativeAdBase {

    private Campaign campaign;
    /**
     * Kept so getAdView can build an AdChoicesView.
     */
    private Context context;
    private MvNativeHandler handler;

    public MobvistaNativeAd(Context context, String placementId) {
        this.context = context;
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(placementId);
        // One ad is requested, matching that only the first campaign is used.
        properties.put("ad_num", 1);
        handler = new MvNativeHandler(properties, context);
    }

    @Override
    public void load(final String placement) {
        // Unlike the other adapters, placement is recorded before the request starts, so
        // getPlacement returns it while the request is still running.
        this.placement = placement;
        // Each load replaces the previous listener on the shared handler.
        handler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                // A null or empty campaign list is reported as a failure.
                if (campaigns == null || campaigns.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(MobvistaNativeAd.this);
                    }
                } else {
                    campaign = campaigns.get(0);
                    if (listener != null) {
                        listener.onAdLoaded(MobvistaNativeAd.this);
                    }
                }
            }

            @Override
            public void onAdLoadError(String s) {
                if (listener != null) {
                    listener.onAdFailed(MobvistaNativeAd.this);
                }
            }

            @Override
            public void onAdClick(Campaign campaign) {
                if (listener != null) {
                    listener.onAdClicked(MobvistaNativeAd.this);
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
        });
        handler.load();
    }

    @Override
    public String getTitle() {
        return campaign.getAppName();
    }

    @Override
    public String getDescription() {
        return campaign.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return campaign.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return campaign.getImageUrl();
    }

    @Override
    public String getCallToAction() {
        return campaign.getAdCall();
    }

    @Override
    public void onImpression() {
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Mobvista;
    }

    @Override
    public View getAdView() {
        // campaigns of type 3 carry a Facebook native ad
        if (campaign.getType() == 3) {
            // A new AdChoicesView is built on every call.
            NativeAd nativeAd = (NativeAd) campaign.getNativead();
            return new AdChoicesView(context, nativeAd);
        }
        return null;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // Registration goes through the handler, which receives the stored campaign along with the
        // views.
        handler.registerView(view, clickableViews, campaign);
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
