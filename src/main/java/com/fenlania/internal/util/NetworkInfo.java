/*
 * Static lookups of the active connection type and the mobile carrier name, read from Android
 * system services.
 */
package com.fenlania.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The network facts sent with events.
 */
public final class NetworkInfo {
    private NetworkInfo() {
    }

    /**
     * "wifi", "mobile" ..., or "none" when not connected.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = manager.getActiveNetworkInfo();
        // Lower-casing uses Locale.US so that device locale rules, such as Turkish dotless i,
        // can't change the text. A network that exists but isn't connected also gives "none".
        return active != null && active.isConnected() ? active.getTypeName().toLowerCase(Locale.US) : "none";
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name can itself be "", for example when no mobile network is registered.
        return manager != null ? manager.getNetworkOperatorName() : "";
    }
}
