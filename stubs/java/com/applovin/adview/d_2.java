// Stand-in for the AppLovin interstitial: ready while the SDK holds a loaded ad.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.d.q;

public class d_2 {
    public static boolean a(Activity activity) {
        return q.loadedAd() != null;
    }

    public static e_2 a(q sdk, Activity activity) {
        return new e_2();
    }
}
