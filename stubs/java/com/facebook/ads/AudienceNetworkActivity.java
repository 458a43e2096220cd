package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network's full-screen activity: shows the interstitial's placement id;
 * a tap on it is a click, and leaving the screen dismisses the ad.
 */
public class AudienceNetworkActivity extends Activity {
    static InterstitialAd showing;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        TextView view = new TextView(this);
        view.setText("Facebook ad " + ad.a());
        view.setOnClickListener(v -> ad.listener().onAdClicked(ad));
        setContentView(view);
        ad.listener().a(ad);
        ad.listener().onLoggingImpression(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.listener().b(ad);
    }
}
