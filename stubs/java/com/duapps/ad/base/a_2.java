package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DU ad network set-up: a() takes the native placements as JSON.
 */
public class a_2 {
    public static void a(Context context, String placementJson) {
        Log.d("DuAd", "init " + placementJson);
    }
}
