/*
 * Defines the interface every platform adapter implements and the state they share: the event
 * listener, placement and key. These are package-private, so subclasses write them directly.
 * Callers set the listener and key before calling load; adapters then report loads, failures and
 * clicks through the listener, passing themselves.
 */
package com.evsavel.adslibrary.nativead;

import android.view.View;

import com.evsavel.adslibrary.AdPlatform;

import java.util.List;

/**
 * the base class represents common properties and behaviors of
 * the native ads of each platform
 */
public abstract class NativeAdBase {

    public interface AdEventListener {
        void onAdLoaded(NativeAdBase ad);

        void onAdFailed(NativeAdBase ad);

        void onAdClicked(NativeAdBase ad);
    }

    /**
     * May be null; every adapter checks it before each call.
     */
    AdEventListener listener;
    /**
     * Written by subclasses during load or in SDK callbacks.
     */
    String placement;
    String key;

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    abstract public void load(String placement);

    abstract public void onImpression();

    abstract public View getAdView();

    abstract public void registerView(View view, List<View> clickableViews);

    abstract public String getTitle();

    abstract public String getDescription();

    abstract public String getCallToAction();

    abstract public String getIconUrl();

    abstract public String getImageUrl();

    abstract public AdPlatform getNetwork();

    abstract public String getPlacement();

    abstract public String getKey();
}
