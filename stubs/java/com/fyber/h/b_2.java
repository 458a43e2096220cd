// Stand-in for the Fyber offer wall request: it answers with the intent of the stand-in wall screen,
// or with an error when the wall has no offers.
package com.fyber.h;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.OfferWallActivity;

public class b_2 {
    private final c_2 listener;

    private b_2(c_2 listener) {
        this.listener = listener;
    }

    public static b_2 a(c_2 listener) {
        return new b_2(listener);
    }

    public void a(final Activity activity) {
        final boolean offers = OfferWallActivity.hasOffers("Fyber");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (offers) {
                    listener.a(OfferWallActivity.intent(activity, "Fyber"));
                } else {
                    listener.a(new d_2("No offers available"));
                }
            }
        });
    }
}
