package com.altamob.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Altamob native ad loader: loadAd loads the asked number of ads made from the
 * placement id, or none after {@link #emptyNextTestRequest}; registering an ad's views reports it
 * shown, and a tap on one is a click.
 */
public class AltamobNatived {
    private static boolean emptyNextRequest;
    private final String placementId;
    private final int count;
    private AltamobAdListener listener;

    /** Test hook: the next load succeeds with no ads (no fill). */
    public static void emptyNextTestRequest() {
        emptyNextRequest = true;
    }

    public AltamobNatived(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void loadAd(AltamobAdListener listener) {
        this.listener = listener;
        List<AD> ads = new ArrayList<>();
        int fill = emptyNextRequest ? 0 : count;
        emptyNextRequest = false;
        for (int i = 1; i <= fill; i++) {
            ads.add(new AD("Altamob ad " + placementId + " #" + i));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(ads, placementId));
    }

    public void registerViewForInteraction(AD ad, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> listener.onClick(ad, placementId));
        }
        listener.onShowed(ad, placementId);
    }
}
