package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener: a() displayed, b() dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    void a(Ad ad);

    void b(Ad ad);
}
