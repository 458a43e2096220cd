package com.appnext.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Appnext SDK entry point.
 */
public class Appnext {
    /**
     * Only logs, unlike Appnext's init.
     */
    public static void init(Context context) {
        Log.d("Appnext", "init");
    }
}
