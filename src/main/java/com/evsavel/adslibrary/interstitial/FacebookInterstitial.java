/*
 * Wraps a Facebook InterstitialAd. createAd builds the SDK object from the stored context and
 * placement id, and installs a listener that forwards its callbacks to the InterstitialListener
 * with this adapter as the argument. show, load and isLoaded call the SDK object directly with no
 * null check, so init must have run with a non-null Placement first. Impression callbacks are not
 * forwarded.
 */
package com.evsavel.adslibrary.interstitial;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evsavel.adslibrary.interstitial.InterstitialManager.AdNetwork;

/**
 * Interstitial adapter for Facebook ads; config.placementId is passed as the placement id.
 */
public class FacebookInterstitial extends BaseInterstitialAd {

    private InterstitialAd interstitialAd;

    public FacebookInterstitial() {
    }

    protected void createAd() {
        // Reads the context and config that init stored before calling createAd.
        interstitialAd = new InterstitialAd(this.context, this.config.placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void a(Ad ad) {
                if (listener != null) {
                    listener.onAdOpened(FacebookInterstitial.this);
                }

            }

            // With config.needReload set, a new load starts before the close is reported.
            public void b(Ad ad) {
                if (config.needReload) {
                    // Calls this adapter's own load, the same path the manager uses.
                    load();
                }

                if (listener != null) {
                    listener.onAdClosed(FacebookInterstitial.this);
                }

            }

            // Every error is reported as a load failure; unlike the AdMob adapter, none triggers a
            // reload here.
            public void onError(Ad ad, AdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(FacebookInterstitial.this);
                }

            }

            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onAdLoaded(FacebookInterstitial.this);
                }

            }

            // Clicks arrive directly here, whereas AdMob clicks reach the manager through
            // onAdLeftApplication.
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onAdClicked(FacebookInterstitial.this);
                }

            }

            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public void show() {
        interstitialAd.d();
    }

    public void load() {
        interstitialAd.b();
    }

    public boolean isLoaded() {
        return interstitialAd.c();
    }

    public AdNetwork getNetwork() {
        return AdNetwork.FACEBOOK;
    }
}
