// Stand-in for the AppLovin SDK object: its ad service has no ads to serve.
package com.applovin.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    private static q instance;

    public static synchronized q c(Context context) {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    public AdService e() {
        return new AdService();
    }

    /** Loads ads: every request ends in a no-fill (204), a second later as over the network. */
    public static class AdService {
        public void a(g_2 size, final d_2 listener) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.a(204);
                }
            }, 1000);
        }
    }
}
