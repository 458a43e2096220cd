package com.altamob.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Altamob SDK entry point.
 */
public class AltamobAdSDK {
    private static final AltamobAdSDK INSTANCE = new AltamobAdSDK();

    public static AltamobAdSDK getInstance() {
        return INSTANCE;
    }

    public AltamobAdSDK init(Context context) {
        return this;
    }

    public void debugEnable(boolean enable) {
        Log.d("Altamob", "debug " + enable);
    }
}
