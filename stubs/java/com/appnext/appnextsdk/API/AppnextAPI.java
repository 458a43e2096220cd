package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the Appnext native ads API: loadAds loads the asked number of ads made from the
 * placement id, or none after {@link #emptyNextTestRequest}; the app reports impressions and clicks
 * to it.
 */
public class AppnextAPI {
    private static boolean emptyNextRequest;
    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Test hook: the next load succeeds with no ads (no fill). */
    public static void emptyNextTestRequest() {
        emptyNextRequest = true;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        ArrayList<AppnextAd> ads = new ArrayList<>();
        int fill = emptyNextRequest ? 0 : request.count;
        emptyNextRequest = false;
        for (int i = 1; i <= fill; i++) {
            ads.add(new AppnextAd("Appnext ad " + placementId + " #" + i));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdsLoaded(ads));
    }

    public void adImpression(AppnextAd ad) {
        Log.d("Appnext", "impression " + ad.getAdTitle());
    }

    /**
     * Only logs in this stub, while Appnext reports the click to its service.
     */
    public void adClicked(AppnextAd ad) {
        Log.d("Appnext", "click " + ad.getAdTitle());
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
