/*
 * Fetches the device's advertising id, asks NativeAdService for ads for the placement, and keeps
 * the first item of the response. The NativeAdBase getters then read that item. Each stage reports
 * failure to the listener, and a usable response reports onAdLoaded. The getters and the click
 * handler read the stored item, so they need a successful load first. registerView turns a click
 * on the given view into an onAdClicked event and then opens the item's content as a link.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.network.AdResponse;
import com.evsavel.adslibrary.network.NativeAdService;
import com.evsavel.adslibrary.response.AdItem;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.net.GameServiceException;
import com.evsavel.giftcommon.gaid.GaidCallback;
import com.evsavel.giftcommon.gaid.GaidManager;

import java.util.List;

/**
 * Adapter for supporting Weinisi ads.
 *
 */
public class WeinisiNativeAd extends NativeAdBase {
    private Context context;
    /**
     * Replaced by each successful load; a failed load leaves the previous item in place.
     */
    private AdItem ad;
    private NativeAdService api = new NativeAdService();

    public WeinisiNativeAd(final Context context, final String placementId) {
        this.context = context;
    }

    @Override
    public void load(final String adPlacement) {
        // The placement is stored before the advertising id is fetched, so getPlacement returns it
        // even when the load fails early.
        this.placement = adPlacement;
        // The request carries the device's advertising id. Without one, no request is made and
        // onAdFailed fires.
        GaidManager.getInstance().fetchGaid(context, new GaidCallback() {
            @Override
            public void onError() {
                if (listener != null) listener.onAdFailed(WeinisiNativeAd.this);
            }

            @Override
            public void onSuccess(String gaid) {
                request(adPlacement, gaid);
            }
        });
    }

    private void request(String adPlacement, String gaid) {
        api.loadAds(adPlacement, 1, gaid, new ApiCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                // A null data, a null list or an empty list all count as failure, so each
                // response gives exactly one onAdLoaded or onAdFailed.
                if (response.data != null && response.data.adsList != null && !response.data.adsList.isEmpty()) {
                    // Only the first item is kept; any others in the list are dropped.
                    ad = response.data.adsList.get(0);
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

    @Override
    public String getTitle() {

        // Like the other getters, this reads the stored item and so needs a successful load first.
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
        // A fixed label, the same for every item.
        return "Install Now";
    }

    @Override
    public AdPlatform getNetwork() {
        return AdPlatform.Weinisi;
    }

    @Override
    public void registerView(final View view, final List<View> views) {
        // The click listener is set on view only.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is reported before the link opens, so it is counted even if starting
                // the activity fails.
                if (listener != null) listener.onAdClicked(WeinisiNativeAd.this);
                // Any exception from parsing or starting the activity is caught, so a bad or
                // unhandled link opens nothing and does not propagate.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.content));
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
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
