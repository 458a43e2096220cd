// Stand-in for the AppLovin interstitial: no ad is ever ready.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.d.q;

public class d_2 {
    public static boolean a(Activity activity) {
        return false;
    }

    public static e_2 a(q sdk, Activity activity) {
        return new e_2();
    }
}
