// Stand-in for the AppLovin ad size; c is the interstitial.
package com.applovin.d;

public class g_2 {
    public static final g_2 c = new g_2();
}
