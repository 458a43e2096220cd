/*
 * A lazily created singleton. On first use it reads the id from the client_info preferences, or
 * makes a random UUID and stores it when none is there. Later calls return the cached field.
 */
package com.evsavel.giftcommon.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import gift.wallet.GameApplication;

/**
 * This install's client id: made on first use and kept in preferences.
 */
public class ClientInfo {
    private static ClientInfo instance;
    private String clientId;

    public static synchronized ClientInfo getInstance() {
        if (instance == null) {
            instance = new ClientInfo();
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls cannot create two different ids.
     */
    public synchronized String getClientId() {
        if (clientId == null) {
            SharedPreferences prefs = GameApplication.getInstance()
                    .getSharedPreferences("client_info", Context.MODE_PRIVATE);
            clientId = prefs.getString("client_id", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString();
                // apply writes in the background, but the field already holds the id, so this
                // process sees it at once.
                prefs.edit().putString("client_id", clientId).apply();
            }
        }
        return clientId;
    }
}
