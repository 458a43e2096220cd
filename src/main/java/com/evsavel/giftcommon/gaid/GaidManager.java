/*
 * fetchGaid either answers from the cached field or runs the Play services lookup on
 * BackgroundRunner. Both paths end in answer, which posts the result to the main looper. An empty
 * or failed lookup reaches onError and caches nothing, so the next call tries again.
 */
package com.evsavel.giftcommon.gaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brimevia.gameservice.core.util.BackgroundRunner;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id from Play services. It is read off the main thread and answered on
 * the main thread; once read it is kept for the process.
 */
public class GaidManager {
    private static GaidManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread writes it while the caller's thread reads it.
     */
    private volatile String gaid;

    public static synchronized GaidManager getInstance() {
        if (instance == null) {
            instance = new GaidManager();
        }
        return instance;
    }

    public void fetchGaid(Context context, final GaidCallback callback) {
        // Even a cached id is delivered by posting, so onSuccess never runs inside this call.
        if (gaid != null) {
            answer(gaid, callback);
            return;
        }
        // The worker keeps only the application context, so the task holds no reference to a
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                } catch (Exception e) {
                    Log.w("GaidManager", "No advertising id", e);
                }
                if (!TextUtils.isEmpty(id)) {
                    gaid = id;
                }
                answer(id, callback);
            }
        });
    }

    private void answer(final String id, final GaidCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    callback.onError();
                } else {
                    callback.onSuccess(id);
                }
            }
        });
    }
}
