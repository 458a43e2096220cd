/*
 * Holds the context, Placement and listener that init stores for each interstitial adapter, then
 * calls createAd for the network-specific setup. Subclasses read these fields in createAd and in
 * their SDK callbacks.
 */
package com.evsavel.adslibrary.interstitial;

import android.content.Context;

import com.evsavel.adslibrary.placement.Placement;

public abstract class BaseInterstitialAd {
    protected Context context;
    Placement config;
    InterstitialListener listener;

    public BaseInterstitialAd() {
    }

    public void init(final Context context, final Placement config, final InterstitialListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        // With a null Placement the fields are still stored, but createAd is skipped and the
        // subclass's SDK object stays unset.
        if (this.config == null) return;
        createAd();
    }

    protected abstract void createAd();

    public abstract void show();

    public abstract void load();

    public abstract boolean isLoaded();

    public abstract InterstitialManager.AdNetwork getNetwork();

    /**
     * Each callback carries the adapter itself, so one receiver, such as InterstitialManager, can
     * tell which network fired.
     */
    public interface InterstitialListener {
        void onAdClosed(BaseInterstitialAd ad);

        void onAdFailedToLoad(BaseInterstitialAd ad);

        void onAdLeftApplication(BaseInterstitialAd ad);

        void onAdLoaded(BaseInterstitialAd ad);

        void onAdOpened(BaseInterstitialAd ad);
        void onAdClicked(BaseInterstitialAd ad);
    }
}
