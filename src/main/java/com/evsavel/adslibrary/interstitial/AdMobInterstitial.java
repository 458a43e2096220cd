/*
 * Wraps an AdMob InterstitialAd so the manager can load, check and show it, and forwards each SDK
 * event to the InterstitialListener with this adapter as the argument. init calls createAd only
 * when a Placement is given; until then interstitial is null, so show and load do nothing and
 * isLoaded returns false. The request built in createAd is reused by load. Reloads after a close
 * or a failure each build a fresh request.
 */
package com.evsavel.adslibrary.interstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evsavel.adslibrary.interstitial.InterstitialManager.AdNetwork;

/**
 * Interstitial adapter for AdMob; config.placementId is used as the ad unit id.
 */
public class AdMobInterstitial extends BaseInterstitialAd {
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    /**
     * Counts failed loads. With the check in onAdFailedToLoad, failures one to three each trigger
     * a reload when needReload is set; the fourth makes it 4, so no reload follows.
     */
    private int failedLoadCount;

    public AdMobInterstitial() {
    }

    protected void createAd() {
        // context and config were stored by init just before this call.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(config.placementId);
        adRequest = new AdRequest.Builder().build();
        // Every callback passes AdMobInterstitial.this, not the SDK listener, so receivers see the
        // adapter.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                // With config.needReload set, a fresh request is loaded as soon as the ad closes, so
                // another one can be ready for the next show.
                if (config.needReload) {
                    adRequest = new AdRequest.Builder().build();
                    if (interstitial != null) interstitial.loadAd(adRequest);
                }
                if (listener != null) {
                    listener.onAdClosed(AdMobInterstitial.this);
                }

            }

            // The failure is reported before the counter check, so every failure reaches the
            // listener whether or not a retry follows.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (listener != null) {
                    listener.onAdFailedToLoad(AdMobInterstitial.this);
                }
                failedLoadCount++;

                // retry at most three times
                if (failedLoadCount <= 3 && config.needReload) {
                    adRequest = new AdRequest.Builder().build();
                    if (interstitial != null) interstitial.loadAd(adRequest);
                }
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (listener != null) {
                    listener.onAdLeftApplication(AdMobInterstitial.this);
                }

            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded(AdMobInterstitial.this);
                }

            }

            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null) {
                    listener.onAdOpened(AdMobInterstitial.this);
                }

            }
        });
    }

    public void show() {
        if (interstitial != null)
            interstitial.show();
    }

    public void load() {
        // Sends the request built in createAd, or the one from the most recent reload.
        if (interstitial != null)
            interstitial.loadAd(adRequest);
    }

    public boolean isLoaded() {
        // False before createAd has run, so the manager skips this adapter.
        return interstitial != null && interstitial.isLoaded();
    }

    public AdNetwork getNetwork() {
        // Fixed per adapter class, whatever placement it was given.
        return AdNetwork.ADMOB;
    }
}
