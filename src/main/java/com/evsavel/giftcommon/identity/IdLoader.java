/*
 * A lazily created singleton that adapts GaidManager's callback to IdListener: onSuccess becomes
 * onLoaded, and onError passes straight through.
 */
package com.evsavel.giftcommon.identity;

import android.content.Context;

import com.evsavel.giftcommon.gaid.GaidCallback;
import com.evsavel.giftcommon.gaid.GaidManager;

/**
 * Loads the device's advertising id through GaidManager, answering on the main thread.
 */
public class IdLoader {
    private static IdLoader instance;

    public static synchronized IdLoader getInstance() {
        if (instance == null) {
            instance = new IdLoader();
        }
        return instance;
    }

    /**
     * Adds no caching or threading of its own; the cached id, the background read and the
     * main-thread delivery all come from GaidManager.
     */
    public void load(Context context, final IdListener listener) {
        GaidManager.getInstance().fetchGaid(context, new GaidCallback() {
            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onSuccess(String gaid) {
                listener.onLoaded(gaid);
            }
        });
    }
}
