/*
 * Three callbacks, each handed the BaseInterstitialAd concerned, so one listener can serve several
 * ads.
 */
package com.evsavel.adslibrary.listener;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;

/**
 * What the app hears of the interstitial it shows: InterstitialManager relays each adapter event
 * here.
 */
public interface InterstitialAdListener {

    void onAdShown(BaseInterstitialAd ad);

    void onAdClicked(BaseInterstitialAd ad);

    void onAdClosed(BaseInterstitialAd ad);
}
