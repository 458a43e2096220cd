/*
 * Starts native ad loads through NativeAdFactory and allows at most one load in flight per
 * platform and placement id. sessionCounts holds 1 while a load is pending. It drops to 0 when the
 * ad reports loaded or failed, which lets the next loadAds for that id start. Loaded and clicked
 * events go to the single listener, while failures are only logged.
 */
package com.evsavel.adslibrary.loader;

import android.content.Context;
import android.util.Log;

import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.adslibrary.nativead.NativeAdFactory;

import java.util.HashMap;
import java.util.Map;

public class NativeAdsLoader implements NativeAdBase.AdEventListener {
    /**
     * Shared between load calls and ad callbacks, so every access locks on this map.
     */
    private final Map<AdPlatform, Map<String, Integer>> sessionCounts = new HashMap<>();
    private NativeAdBase.AdEventListener listener;

    /**
     * A call for a platform and id whose load is still pending is dropped without notice. The key
     * is used only for logging.
     */
    public void loadAds(Context context, String placementId, AdPlatform platform, String key) {
        synchronized (sessionCounts) {
            Map<String, Integer> countMap = sessionCounts.get(platform);
            if (countMap == null) {
                countMap = new HashMap<>();     // 将平台与缓存进行绑定
                countMap.put(placementId, 1);

                sessionCounts.put(platform, countMap);
                startLoad(context, placementId, platform, key);
            } else {
                Integer count = countMap.get(placementId);
                if (count == null || count == 0) {
                    countMap.put(placementId, 1);
                    startLoad(context, placementId, platform, key);
                }
            }
        }
    }

    private void startLoad(Context context, String placementId, AdPlatform platform, String key) {
        Log.e("NativeAdsLoader", "realLoadAds platform = " + platform.name() + " ,placementKey = " + key + " ,placementId = " + placementId);
        // A null ad from the factory means nothing is loaded.
        NativeAdBase ad = NativeAdFactory.getInstance().createAd(context, placementId, platform);
        if(ad != null){
            // The listener is attached before load so that the load's callbacks reach this loader.
            ad.setListener(this);
            ad.load(placementId);
        }
    }

    @Override
    public void onAdLoaded(NativeAdBase ad) {
        decrementSession(ad);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(NativeAdBase ad) {

        Log.e("NativeAdsLoader", "onFailed platform = " + ad.getNetwork().name() + " ,placementKey = "
                + ad.getKey() + " ,placementId = " + ad.getPlacement());

        decrementSession(ad);
    }

    @Override
    public void onAdClicked(NativeAdBase ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    /**
     * A count that is missing or already zero is logged and left unchanged, so counts never go
     * below zero.
     */
    private void decrementSession(NativeAdBase ad) {
        synchronized (sessionCounts) {
            Map<String, Integer> countMap = sessionCounts.get(ad.getNetwork());

            if (countMap == null) {
                Log.e("NativeAdsLoader", "When the native ad loaded, the session state dic can't be null!");
            } else {
                Integer session = countMap.get(ad.getPlacement());

                if (session == null || session <= 0) {
                    Log.e("NativeAdsLoader", "If there is a callback, the rest task count should be" +
                            "bigger than zero");
                } else {
                    countMap.put(ad.getPlacement(), session - 1);
                }
            }
        }
    }

    /**
     * Not locked; the new listener applies to events that arrive after the assignment.
     */
    public void setListener(NativeAdBase.AdEventListener listener) {
        this.listener = listener;
    }
}
