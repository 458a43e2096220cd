package com.cloudtech.ads.core;

import android.view.View;

import com.cloudtech.ads.callback.CTAdEventListener;

/**
 * Stand-in for a CloudTech native ad: its fields come from the slot id, and a tap on its click area
 * is a click.
 */
public class CTAdvanceNative extends CTNative {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String slotId;
    private final CTAdEventListener listener;

    CTAdvanceNative(String slotId, CTAdEventListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public String getTitle() {
        return "CloudTech ad " + slotId;
    }

    public String getDesc() {
        return "An ad of slot " + slotId;
    }

    public String getIconUrl() {
        return IMAGE;
    }

    public String getImageUrl() {
        return IMAGE;
    }

    public String getButtonStr() {
        return "Install";
    }

    public void registeADClickArea(View view) {
        view.setOnClickListener(v -> listener.onAdviewClicked(this));
    }
}
