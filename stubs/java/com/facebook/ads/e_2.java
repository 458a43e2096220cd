package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for the Audience Network ad settings: a() adds a test device.
 */
public class e_2 {
    public static void a(String deviceHash) {
        Log.d("AudienceNetwork", "test device " + deviceHash);
    }
}
