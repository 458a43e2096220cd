/*
 * Immutable bundle of the four start-up values, set once in the constructor and read through
 * getters; it carries the same values SdkConfig stores.
 */
package com.brimevia.gameservice.service.user.pojo;

import android.content.Context;

public class AppInitParam {
    private final Context context;
    private final String serverAddress;
    private final String clientName;
    private final String versionName;

    /**
     * Stores the arguments as given, without null checks or normalisation, so a bare server
     * address stays bare here.
     */
    public AppInitParam(Context context, String serverAddress, String clientName, String versionName) {
        this.context = context;
        this.serverAddress = serverAddress;
        this.clientName = clientName;
        this.versionName = versionName;
    }

    public Context getContext() {
        return context;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getClientName() {
        return clientName;
    }

    public String getVersionName() {
        return versionName;
    }

}
