// Stand-in for the AppLovin SDK object: its ad service fills a request only when a test sets it up.
package com.applovin.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    private static q instance;
    private static boolean fillNextRequest;
    private static a_2 loadedAd;

    public static synchronized q c(Context context) {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    /** Test hook: the next ad request fills. */
    public static void fillNextTestRequest() {
        fillNextRequest = true;
    }

    /** The loaded ad not yet shown, or null. */
    public static a_2 loadedAd() {
        return loadedAd;
    }

    /** Takes the loaded ad to show it. */
    public static a_2 takeLoadedAd() {
        a_2 ad = loadedAd;
        loadedAd = null;
        return ad;
    }

    public AdService e() {
        return new AdService();
    }

    /** Loads ads, a second later as over the network: a no-fill (204) unless a test set up a fill. */
    public static class AdService {
        public void a(g_2 size, final d_2 listener) {
            final boolean fill = fillNextRequest;
            fillNextRequest = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fill) {
                        loadedAd = new a_2();
                        listener.a(loadedAd);
                    } else {
                        listener.a(204);
                    }
                }
            }, 1000);
        }
    }
}
