/*
 * Static lookups of screen orientation, display density and device name, from the context's
 * resources and the Build constants.
 */
package com.fenlania.internal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * The device facts sent with events.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getOrientation(Context context) {
        // Any orientation other than landscape, undefined included, is reported as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    public static String getDensity(Context context) {
        // density is the display scale factor, so values such as 2.0 or 2.625 become "2.0" or
        // "2.625".
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
