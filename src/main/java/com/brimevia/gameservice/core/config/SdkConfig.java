/*
 * Process-wide holder of the start-up settings: one instance lives in INSTANCE, and every field
 * stays null until its setter runs. The getters hand back what was set. getBaseUrl turns the
 * stored address into a form fit to be a request base, and getAppIdentifier reuses the client
 * name.
 */
package com.brimevia.gameservice.core.config;

import android.content.Context;

/**
 * What ServiceFactory.initialize was given: the context, the server address and the client.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private Context context;
    private String serverAddress;
    private String clientName;
    private String versionName;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * The server address with a scheme and a trailing '/', or null before initialize.
     */
    public String getBaseUrl() {
        if (serverAddress == null) {
            return null;
        }
        String url = serverAddress.contains("://") ? serverAddress : "http://" + serverAddress;
        return url.endsWith("/") ? url : url + "/";
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns clientName, so it always equals getClientName.
     */
    public String getAppIdentifier() {
        return clientName;
    }
}
