/*
 * The constructor passes the key and the user tag to f_2.a, then registers anonymous callbacks.
 * The callbacks set offersAvailable when the status equals d_2.HAS_OFFERS, log a balance value, or
 * pass unavailable, closed and opened events on to listeners. offersAvailable gates both
 * isAvailable and show, so the wall can be shown only after that status has arrived.
 */
package gift.wallet.modules.offerwall;

import android.app.Activity;
import android.util.Log;

import com.evsavel.giftcommon.analytics.Analytics;
import com.trialpay.android.d_2;
import com.trialpay.android.f_2;
import com.trialpay.android.g_2;
import com.trialpay.android.h_2;

public class TrialpayOfferWall extends OfferWallBase {
    private static String tag = "TrialpayHelper";
    private g_2 offerWall;
    private Activity activity = null;
    private boolean offersAvailable;
    private boolean initialized;

    public TrialpayOfferWall(Activity activity) {
        // make sure that we initialize only once
        if (!initialized) {
            initialized = true;

            this.activity = activity;

            try {
                // Any exception here is swallowed and setup continues anyway.
                f_2.a(activity, "YOUR_TRIALPAY_KEY", OfferIdGenerator.buildUserTag());
            } catch (Exception ex) {
            }

            // create an offer wall with alias OfferWall
            offerWall = f_2.a("OfferWall");

            // let's listen for the status change for the OfferWall
            offerWall.a(new h_2() {

                @Override
                public void a(g_2 offerWallInstance, d_2 status) {
                    // Other statuses are ignored, so offersAvailable is never cleared once set.
                    if (d_2.HAS_OFFERS.equals(status)) {
                        offersAvailable = true;
                    }
                }
            });

            f_2.a(new f_2.b_2() {
                @Override
                public void a(String message, int value) {
                    Log
                            .e(tag, "tralpay balance : " + value);
                }

                @Override
                public void a() {
                    f_2.a();
                }
            });

            f_2.a(new f_2.a_2() {
                public boolean a(g_2 offerWall) {
                    return offerWall != null;
                }

                // Each of these three callbacks calls every non-null listener: c as unavailable, b
                // as closed and the two-argument a as opened.
                public void c(g_2 offerWallInstance) {
                    for (OfferWallListener listener : listeners) {
                        if (listener != null) {
                            listener.onOfferWallUnavailable();
                        }
                    }
                }

                public void b(g_2 offerWallInstance) {
                    for (OfferWallListener listener : listeners) {
                        if (listener != null) {
                            listener.onOfferWallClosed();
                        }
                    }
                }

                @Override
                public void a(g_2 offerWallInstance, String s) {
                    for (OfferWallListener listener : listeners) {
                        if (listener != null) {
                            listener.onOfferWallOpened();
                        }
                    }
                }
            });
        }
    }

    public void show() {
        // Nothing runs if the activity is null or finishing; otherwise the work is posted to the
        // UI thread, where offersAvailable is checked again before offerWall.a() runs and the
        // event is logged.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (offersAvailable) {
                        offerWall.a();
                        Analytics.logEvent("special", "show", "trialpay");
                    }
                }
            });
        }
    }

    public boolean isAvailable() {
        return offersAvailable;
    }
}
