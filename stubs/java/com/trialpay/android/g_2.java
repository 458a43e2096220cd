// Stand-in for a Trialpay offer wall: its status is HAS_OFFERS unless a test emptied it; opening it
// shows the stand-in wall screen.
package com.trialpay.android;

import android.os.Handler;
import android.os.Looper;

import standin.OfferWallActivity;

public class g_2 {
    public void a(final h_2 statusListener) {
        if (OfferWallActivity.hasOffers("TrialPay")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    statusListener.a(g_2.this, d_2.HAS_OFFERS);
                }
            });
        }
    }

    public void a() {
        OfferWallActivity.open(f_2.activity, "TrialPay");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                f_2.eventListener.a(g_2.this, "OfferWall");
            }
        });
    }
}
