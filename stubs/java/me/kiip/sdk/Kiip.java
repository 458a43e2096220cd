// Stand-in for the Kiip rewards SDK: a moment earns a reward only when a test sets it up.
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
    private static boolean rewardNextMoment;

    public static void init(Application application, String appKey, String appSecret) {
        instance = new Kiip();
    }

    public static Kiip getInstance() {
        if (instance == null) {
            instance = new Kiip();
        }
        return instance;
    }

    /** Test hook: the next moment saved earns a reward. */
    public static void rewardNextTestMoment() {
        rewardNextMoment = true;
    }

    /** Sets the user id. */
    public void a(String userId) {
    }

    /** Saves a moment; it earns a reward only when a test has set one up. */
    public void a(final String momentId, final a_3 callback) {
        final boolean rewarded = rewardNextMoment;
        rewardNextMoment = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    callback.a(Kiip.this, new f_2());
                } else {
                    // No reward comes as a failure here, whereas Kiip reports it as a finish with
                    // a null poptart.
                    callback.a(Kiip.this, new Exception("No reward for moment " + momentId));
                }
            }
        });
    }
}
