package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.network.AdResponse;
import com.evsavel.adslibrary.network.NativeAdService;
import com.evsavel.adslibrary.response.AdItem2;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.net.GameServiceException;

import java.util.List;

/**
 * Adapter for supporting Weinisi ads.
 *
 */
public class WeinisiNativeAd extends NativeAdBase {
    private Context context;
    private AdItem2 ad;
    private NativeAdService api = new NativeAdService();
    private String placementId;

    /**
     * The placement id is read from NativeAdsManager once, here, so a later change to that key is
     * not seen by this instance.
     */
    public WeinisiNativeAd(final Context context, final String key) {
        this.context = context;
        placementId = NativeAdsManager.getInstance().getPlacementKey();
    }

    @Override
    public void load(final String adPlacement) {
        // The placement is stored before the id check, so getPlacement returns it even when the
        // load fails early.
        this.placement = adPlacement;
        // With no placement id, no request is made and onAdFailed fires before load returns.
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) listener.onAdFailed(this);
            return;
        }

        // Requests a single ad; only the first item of the response is ever kept.
        api.loadAds(adPlacement, 1, placementId, new ApiCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse o) {
                // A null data, a null content or an empty list all count as failure, so each
                // response gives exactly one onAdLoaded or onAdFailed.
                if (o.data != null && o.data.content != null && !o.data.content.isEmpty()) {
                    ad = o.data.content.get(0);
                    if (listener != null) listener.onAdLoaded(WeinisiNativeAd.this);
                } else {
                    if (listener != null) listener.onAdFailed(WeinisiNativeAd.this);
                }
            }

            @Override
            public void onFailure(GameServiceException ex) {
                if (listener != null) listener.onAdFailed(WeinisiNativeAd.this);
            }
        });
    }

    /**
     * The getters read ad directly, so they need a prior onAdLoaded; before that ad is null.
     */
    @Override
    public String getTitle() {

        return ad.appName;
    }

    @Override
    public String getDescription() {
        return ad.description;
    }

    @Override
    public String getIconUrl() {
        return ad.icon;
    }

    @Override
    public String getImageUrl() {
        return ad.pictureUrl;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getCallToAction() {
        return "Install Now";
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Weinisi;
    }

    @Override
    public void registerView(final View view, final List<View> views) {
        // Only the root view gets the click handler; the views list is not used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is reported before the link is opened, so it counts even if no
                // activity can handle the URI.
                if (listener != null) listener.onAdClicked(WeinisiNativeAd.this);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.content));
                    // NEW_TASK is required when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onImpression() {

    }
}
