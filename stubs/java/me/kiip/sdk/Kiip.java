// Stand-in for the Kiip rewards SDK: no moment earns a reward here.
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class Kiip {
    /** Hears whether a saved moment brought a reward (the poptart) or failed. */
    public interface a_3 {
        void a(Kiip kiip, f_2 poptart);

        void a(Kiip kiip, Exception exception);
    }

    private static Kiip instance;

    public static void init(Application application, String appKey, String appSecret) {
        instance = new Kiip();
    }

    public static Kiip getInstance() {
        if (instance == null) {
            instance = new Kiip();
        }
        return instance;
    }

    /** Sets the user id. */
    public void a(String userId) {
    }

    /** Saves a moment; the stand-in has no reward for it. */
    public void a(final String momentId, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(Kiip.this, new Exception("No reward for moment " + momentId));
            }
        });
    }
}
