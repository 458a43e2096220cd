package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Mobile Ads SDK's full-screen activity: shows the interstitial's ad unit; a tap
 * on it is a click that leaves the app, and leaving the screen closes the ad.
 */
public class AdActivity extends Activity {
    static InterstitialAd showing;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        TextView view = new TextView(this);
        view.setText("AdMob ad " + ad.adUnitId());
        view.setOnClickListener(v -> ad.listener().onAdLeftApplication());
        setContentView(view);
        ad.listener().onAdOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.listener().onAdClosed();
    }
}
