package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mobvista native ad handler: load() loads "ad_num" campaigns made from the unit
 * id; a tap on a registered view is a click on its campaign.
 */
public class MvNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Object count = properties.get("ad_num");
        List<Campaign> campaigns = new ArrayList<>();
        for (int i = 1; i <= (count == null ? 1 : (Integer) count); i++) {
            campaigns.add(new Campaign("Mobvista ad " + properties.get("unit_id") + " #" + i));
        }
        // Always succeeds, so onAdLoadError and onAdFramesLoaded never come, whereas Mobvista
        // loads over the network and can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(campaigns, 0));
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClick(campaign));
        }
    }
}
